package talvatra;

import java.util.Set;

import org.tmatesoft.svn.core.SVNException;

/**
 * Command that resolves the target's revision number and node URL, then delegates to
 * AnnotateSvnTask.
 */
final class WorkingCopyAnnotateCommand implements Command {
    /**
     * This is the same set object as EntryStatusKind.mergeable, not a copy.
     */
    public static final Set defaultOptions = EntryStatusKind.mergeable;

    private final RepositoryLocation target;
    private final RevisionResolver session;
    private final boolean force;
    private final LogContext options;
    private final DialogHost progress;

    public WorkingCopyAnnotateCommand(RepositoryLocation target, RevisionResolver session, boolean force, LogContext options, DialogHost progress) {
        // Only progress is checked. The other arguments are stored as given, null included.
        if (progress == null)
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");

        this.target = target;
        this.session = session;
        this.force = force;
        this.options = options;
        this.progress = progress;
    }

    public ResourceConsumer run(Repository repository, ProgressLog monitor, ApplyOptions handle) throws SVNException {
        LOG.debug("Annotate " + target + "(force=" + force + ")");

        // The revision number may be null; UrlRevision.ofNullable accepts it, and the annotation
        // then runs to HEAD.
        Long revisionNumber = LogOperation.toRevisionNumber(repository, target);
        // The revision is resolved before the node URL, and both use the same repository.
        return AnnotateSvnTask.annotate(UrlRevision.ofNullable(WorkingCopy.requireNodeUrl(target, repository), revisionNumber), session, force, repository, options, handle, progress);
    }
}
