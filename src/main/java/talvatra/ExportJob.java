/*
 * Writes the content of one repository file at a given revision to a local file using the SVNKit
 * cat operation. The static export does the work and returns the revision it actually used. The
 * task form calls it without read-only marking or property collection, then runs the onFinished
 * callback.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnCat;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class ExportJob extends SvnTask {

    private final RepositoryUrl target;
    private final Long revision;
    private final File file;
    private final boolean expandKeywords;
    private final Runnable onFinished;

    /**
     * When properties is non-null, the file's properties at the resolved revision are appended to
     * it, and entries already in the list are kept.
     */
    public static long export(final RepositoryUrl url, Long revision, final File target, final boolean expandKeywords, final boolean makeReadOnly, final Repository svnRepository, @Nullable final List<SvnProperty> properties) throws SVNException {
        final long currentRevision;
        if(revision != null) {
            currentRevision = revision;
        } else {
            // No revision given: export the latest one
            final SVNRepository repository = svnRepository.openRepository(url, false);
            // For example, with a null revision and a latest revision of 120, the file is read at
            // 120 and 120 is returned.
            currentRevision = repository.getLatestRevision();
        }

        final SvnOperationFactory operationFactory = svnRepository.createOperationFactory(null);

        try {
            if(properties != null) {
                properties.addAll(PropertyReader.readProperties(url, SVNRevision.create(currentRevision), svnRepository));
            }

            final OutputStream out = new FileOutputStream(target);
            try {
                final SvnCat svnCat = operationFactory.createCat();
                // The same revision serves as both the peg revision of the target and the
                // operative revision.
                svnCat.setSingleTarget(SvnTarget.fromURL(url.toUrl(), SVNRevision.create(currentRevision)));
                svnCat.setRevision(SVNRevision.create(currentRevision));
                svnCat.setExpandKeywords(expandKeywords);
                svnCat.setOutput(out);
                svnCat.run();
            } finally {
                // The stream is closed even when cat throws, so the file handle is released before
                // the exception propagates.
                out.close();
            }

            if(makeReadOnly) {
                // Read-only marking happens only after the write has returned normally.
                target.setReadOnly();
            }
        } catch (IOException e) {
            // I/O failures are rethrown as OfflineException.
            throw new OfflineException(e);
        }

        return currentRevision;
    }

    public ExportJob(final RepositoryUrl target, final Long revision, final File file, final boolean expandKeywords, @NotNull final SessionRepositoryProvider context, @NotNull final DialogHost host, @NotNull final Runnable onFinished) {
        super(context, host);
        this.target = target;
        this.revision = revision;
        this.file = file;
        this.expandKeywords = expandKeywords;
        this.onFinished = onFinished;
    }

    @Override
    protected ResourceConsumer doRun(Repository repository, ProgressLog progressLog, ApplyOptions options) throws SVNException {
        export(target, revision, file, expandKeywords, false, repository, null);
        // onFinished runs only when export returns normally; an exception skips it.
        onFinished.run();
        return null;
    }

}
