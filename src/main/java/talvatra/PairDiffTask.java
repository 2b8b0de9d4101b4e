/*
 * Compares two fixed-URL revisions. Each side is fetched into its own temporary file through
 * resolveCompareSide, and the request's title and labels are built from the two URLs. Callers
 * either hand a new task to a RequestHandler through schedule or run it directly through
 * scheduleAndRun. Both buildFirst and buildSecond go through buildRevision and reject a null
 * result with IllegalStateException.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class PairDiffTask extends AbstractCompareCommand {
    private final RevisionPair pair;

    /**
     * Queues the comparison on the request handler; the handler decides when it runs.
     */
    public static void schedule(final RevisionPair pairToCompare, final RequestHandler requestHandler,
                                final SessionRepositoryProvider repositoryProvider, final DialogHost host,
                                final DialogFactory dialogFactory,
                                final RepositoryUrlFormatter labelProvider,
                                final DialogBuilderFactory dialogBuilderFactory, final TaskExecutor taskExecutor,
                                final Logger4 logger) {
        requestHandler.handle(new PairDiffTask(pairToCompare, repositoryProvider, host, dialogFactory,
                labelProvider, dialogBuilderFactory, taskExecutor, logger));
    }

    /**
     * Builds the task and calls its execute method directly with the given progress log and
     * options, without going through a request handler.
     */
    public static void scheduleAndRun(final RevisionPair pairToCompare,
                                      final SessionRepositoryProvider repositoryProvider,
                                      final DialogHost host, final DialogFactory dialogFactory,
                                      final RepositoryUrlFormatter labelProvider,
                                      final DialogBuilderFactory dialogBuilderFactory,
                                      final TaskExecutor taskExecutor, final Logger4 logger,
                                      final ProgressLog progressLog, final ApplyOptions applyOptions) {
        (new PairDiffTask(pairToCompare, repositoryProvider, host, dialogFactory, labelProvider, dialogBuilderFactory,
                taskExecutor, logger)).execute(progressLog, applyOptions);
    }

    private PairDiffTask(final RevisionPair pairToCompare, final SessionRepositoryProvider repositoryProvider,
                         final DialogHost host, final DialogFactory dialogFactory,
                         final RepositoryUrlFormatter labelProvider,
                         final DialogBuilderFactory dialogBuilderFactory, final TaskExecutor taskExecutor,
                         final Logger4 logger) {
        // The compare request is built before the superclass constructor runs, which works because
        // describePair is static and needs only the formatter and the pair.
        super(describePair(labelProvider, pairToCompare), dialogFactory, repositoryProvider, dialogBuilderFactory,
                taskExecutor, logger, host);
        this.pair = pairToCompare;
    }

    @NotNull
    @Override
    protected CompareFileInfo buildFirst(final Repository connectionOpener, final ProgressLog progressLog) throws SVNException {
        CompareFileInfo result = this.buildRevision(connectionOpener, progressLog, this.pair.getFirst());
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return result;
        }
    }

    @NotNull
    @Override
    protected CompareFileInfo buildSecond(final Repository connectionOpener,
                                          final ProgressLog progressLog) throws SVNException {
        CompareFileInfo result = this.buildRevision(connectionOpener, progressLog, this.pair.getSecond());
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return result;
        }
    }

    /**
     * Returns null, so this comparison produces no FileContentWriter.
     */
    @Override
    protected FileContentWriter createResult(final PatchOutputFactory resultSink) {
        return null;
    }

    @NotNull
    private CompareFileInfo buildRevision(final Repository connectionOpener, final ProgressLog progressLogger,
                                          final FixedUrlRevision revision) throws SVNException {
        File file;

        try {
            // The temp file is named with the prefix compare and an r-prefixed revision (for
            // example r42 for revision 42), and it also receives the URL path. An IOException is
            // rethrown as OfflineException.
            file = TempFiles.createTempFile("compare", "r" + revision.getRevision(), revision.getUrl().getPathOrNull());
        }
        catch (IOException e) {
            throw new OfflineException(e);
        }

        // Both sides of this comparison pass true for this flag, because buildFirst and
        // buildSecond both come through here.
        CompareFileInfo result = this.resolveCompareSide(revision, file, true, connectionOpener, progressLogger);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return result;
        }
    }

    /**
     * Labels each side with its URL path followed by its revision in parentheses. The title comes
     * from the formatter's label for the second URL.
     */
    @NotNull
    private static CompareRequest describePair(final RepositoryUrlFormatter labelProvider, final RevisionPair pair) {
        FixedUrlRevision first = pair.getFirst();
        FixedUrlRevision second = pair.getSecond();
        String title = labelProvider.getLabel(second.getUrl());
        String firstPath = first.getUrl().getPathOrNull();
        String secondPath = second.getUrl().getPathOrNull();
        StringBuilder firstLabel = new StringBuilder();
        StringBuilder secondLabel = new StringBuilder();
        firstLabel.append(first.getUrl().getPathOrNull());
        secondLabel.append(second.getUrl().getPathOrNull());
        firstLabel.append(getRevisionLabel(first));
        secondLabel.append(getRevisionLabel(second));
        RepositoryUrl firstParent = first.getUrl().getParent();
        RepositoryUrl secondParent = second.getUrl().getParent();
        // Parent labels are added only when the two parents differ. For example, /a/x.txt at 5 and
        // /b/x.txt at 9 get "/a/x.txt (5) - " plus the label of /a, and "/b/x.txt (9) - " plus the
        // label of /b. A null parent adds nothing to its own side.
        if (!CompareUtils.equal(firstParent, secondParent)) {
            if (firstParent != null) {
                firstLabel.append(" - ");
                firstLabel.append(labelProvider.getLabel(firstParent));
            }

            if (secondParent != null) {
                secondLabel.append(" - ");
                secondLabel.append(labelProvider.getLabel(secondParent));
            }
        }

        return new CompareRequest(title, firstPath, secondPath, firstLabel.toString(), secondLabel.toString());
    }

    @NotNull
    private static String getRevisionLabel(final FixedUrlRevision revision) {
        // Yields, for example, " (42)" for revision 42; the leading space lets the text follow a
        // path directly.
        return " (" + revision.getRevision() + ")";
    }
}
