package talvatra;

import org.tmatesoft.svn.core.SVNException;

import org.tmatesoft.svn.core.internal.wc2.compat.SvnCodec;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnAnnotate;
import org.tmatesoft.svn.core.wc2.SvnLog;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRevisionRange;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Runs annotate on a repository task. The fields only hold the arguments until doRun passes them
 * on.
 */
public final class AnnotateSvnTask extends SvnTask {
    private final RevisionResolver session;
    private final boolean force;
    private final UrlRevision target;
    private final LogContext options;

    /**
     * Resolves the older bound, runs a log pass to register revisions and follow copies, then
     * annotates, and finally closes and finishes the blame data.
     */
    public static ResourceConsumer annotate(UrlRevision target, RevisionResolver session, boolean force, Repository repository, LogContext options, ApplyOptions handle, DialogHost progress) throws SVNException {
        RevisionResolver resolver = session;
        RepositoryUrl url = target.getUrl();
        // A fresh cache for each call, so nothing resolved carries over between annotate runs.
        RepositoryCache cache = new RepositoryCache(null);
        RevisionSpec endSpec = resolver.resolve(url, cache, repository, AnnotateStrings.getName(), progress);

        // No end revision means nothing runs and no handler is returned.
        if (endSpec == null)
            return null;

        // Marks the run as one that may be cancelled before any repository work starts; this does
        // not cancel it.
        handle.setActive(true);
        // Events from the log pass and the annotate pass both reach the handle through this one
        // factory.
        SvnOperationFactory factory = repository.createOperationFactory(new EdtEventHandler(new SvnProgressAdapter(ProgressLog.DEFAULT, handle)));
        SVNRevision endRevision = endSpec.getRevision();
        // The older bound must not exceed the latest revision of the target.
        Diagnostics.check(endRevision.getNumber() <= RepoQueries.fetchLatestRevision(target.getUrl(), repository));
        RevisionSpec head = RevisionSpec.HEAD;
        BlameBuilder blameBuilder = new BlameBuilder(true);

        SVNRevision pegRevision = RevisionSpec.fromNullable(target.getRevision());
        // "start" is the newer bound: the target's revision, or HEAD when it has none.
        SVNRevision startRevision = target.getRevision() != null ? SVNRevision.create(target.getRevision()) : head.getRevision();
        LOG.debug("Annotate " + target + " from " + endRevision + " to " + startRevision + " (force=" + force + ")");

        // Line contents are read from the repository root, not from the file URL.
        RepositoryUrl contentSource = RepoQueries.fetchRepositoryRoot(target.getUrl(), repository);
        final AnnotationCollector annotate = new AnnotationCollector(target.getUrl(), blameBuilder, contentSource);

        // Must run before annotate: handleRevision fails for any revision the log did not
        // register. The log goes from the newer to the older bound, so copy sources are followed
        // backward in time.
        SvnLog log = factory.createLog();
        log.setSingleTarget(SvnTarget.fromURL(target.getUrl().toUrl(), pegRevision));
        log.setTargetPaths(null);
        log.addRange(SvnRevisionRange.create(startRevision, endRevision));
        log.setStopOnCopy(false);
        // The log handler needs the changed paths to see copies and follow them.
        log.setDiscoverChangedPaths(true);
        // Merged revisions are left out of the log, so only the target's own history is
        // registered.
        log.setUseMergeHistory(false);
        log.setLimit(0L);
        log.setRevisionProperties(null);
        log.setReceiver(SvnCodec.logReceiver(new LogCacheHandler(annotate)));
        log.run();

        SvnAnnotate cmd = factory.createAnnotate();
        cmd.addTarget(SvnTarget.fromURL(target.getUrl().toUrl(), pegRevision));
        // Reversed range: annotation runs from the older bound to the newer one.
        cmd.setStartRevision(endRevision);
        cmd.setEndRevision(startRevision);
        // Forcing annotates files whose MIME type marks them as binary.
        cmd.setIgnoreMimeType(force);
        cmd.setInputEncoding(options.getHost().getTextFileSettings().getEncoding());
        // Default diff options, so whitespace and line-ending changes are not ignored.
        cmd.setDiffOptions(new SVNDiffOptions());
        cmd.setReceiver(SvnCodec.annotateReceiver(annotate));

        cmd.run();
        // Timestamps of the final revision's lines are loaded before the builder is finished.
        annotate.closeLines();

        blameBuilder.finish();

        // The handler is built only after finish, so it always gets completed blame data.
        return new AnnotateResultHandler(blameBuilder, options, target);
    }

    public AnnotateSvnTask(UrlRevision target, RevisionResolver session, boolean force, SessionRepositoryProvider repositoryProvider, LogContext options, DialogHost progress) {
        super(repositoryProvider, progress);
        // Only the provider and the progress host are checked here; the other arguments are stored
        // as given.
        if (repositoryProvider == null)
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        if (progress == null)
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");

        this.session = session;
        this.force = force;
        this.target = target;
        this.options = options;
    }

    @Override
    protected ResourceConsumer doRun(Repository repository, ProgressLog monitor, ApplyOptions handle) throws SVNException {
        // The task's error handler also serves as the progress host while the older bound is
        // resolved.
        return annotate(this.target, this.session, this.force, repository, this.options, handle, this.getErrorHandler());
    }
}
