/*
 * Compares a fixed-URL revision of a file with the entry's current file. The first side is
 * downloaded into a temporary file, and the second is read from the entry through VersionedFile.
 * The labels mark the first side with its revision and the second side as HEAD. schedule creates
 * the temp file, builds the task from the log context and queues it; createResult returns a writer
 * bound to the entry and to the context's change cache.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

import java.io.File;
import java.io.IOException;

final class RevisionDiffTask extends AbstractCompareCommand {
    private final FixedUrlRevision revision;
    private final File file;
    private final RepositoryLocation entry;
    private final ChangeDetector callback;
    private final CompareSettings pathResolver;

    public static void schedule(final FixedUrlRevision revision, final RepositoryLocation entry,
                                final RequestHandler handler, final DialogHost host, final LogContext context,
                                final SessionRepositoryProvider provider) throws IOException {
        // The temp file is created before the task exists, so a failure here throws IOException to
        // the caller and nothing is queued.
        File file = TempFiles
                .createTempFile("compare", "r" + revision.getRevision(), revision.getUrl().getPathOrNull());
        RevisionDiffTask task = new RevisionDiffTask(host, revision, file, entry, context.getCache(),
                context, provider);
        handler.handle(task);
    }

    private RevisionDiffTask(final DialogHost host, final FixedUrlRevision firstRevision, final File firstFile,
                             final RepositoryLocation secondEntry, final ChangeDetector callback,
                             final LogContext context, final SessionRepositoryProvider repositoryProvider) {
        // Host settings, target, task executor and transport all come from the same log context.
        super(describe(secondEntry, firstRevision, context), context.getHost(), repositoryProvider,
                context.getTarget(), context.getRepository().getTaskExecutor(), context.getTransport(), host);
        this.revision = firstRevision;
        this.file = firstFile;
        this.entry = secondEntry;
        this.callback = callback;
        this.pathResolver = context.getHost().getCompareSettings();
    }

    @Override
    protected CompareFileInfo buildFirst(final Repository connectionOpener, final ProgressLog progressLog) throws SVNException {
        return this.resolveCompareSide(this.revision, this.file, true, connectionOpener, progressLog);
    }

    @Override
    protected CompareFileInfo buildSecond(final Repository connectionOpener, final ProgressLog progressLog) throws SVNException {
        File secondFile = this.entry.toFile();
        EncodedContentSource mergeContext = VersionedFile.open(this.entry, this.getContext());
        // Both content sources are opened from the entry under the task's context, and the plain
        // source is passed twice. Whether this side counts as binary depends on the
        // ignore-binary-MIME-type setting captured in the constructor.
        return CompareFileInfo
                .create(mergeContext, VersionedFile.openChecked(this.entry, this.getContext()),
                        mergeContext, secondFile, CompareFileInfo
                                .isBinaryAt(this.entry, connectionOpener,
                                        this.pathResolver.isIgnoreBinaryMimeType()));
    }

    @Override
    protected FileContentWriter createResult(final PatchOutputFactory resultSink) {
        // The writer targets the entry and reports through the change cache captured in schedule.
        return new FileContentWriter(this.entry, this.callback, resultSink, ViewMode.NOOP);
    }

    private static CompareRequest describe(final RepositoryLocation entry,
                                          final FixedUrlRevision revision, final LogContext context) {
        String title = entry.getDisplayPath();
        String firstPath = revision.getUrl().getPathOrNull();
        String secondPath = entry.getPathString();
        // For revision 42, for example, the first label is the root path's label for the URL
        // followed by " (42)", and the second label is the entry path followed by " (HEAD)".
        String firstLabel = context.getRootPath().getLabel(revision.getUrl()) + " (" + revision.getRevision() + ")";
        String secondLabel = entry.getPathString() + " (HEAD)";
        return new CompareRequest(title, firstPath, secondPath, firstLabel, secondLabel);
    }
}
