package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnRemoteDelete;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Deletes the given repository URLs in one remote commit, then runs followUp.
 */
public final class RemoveCommitTask extends SvnTask {
    private final List urls;
    private final String commitMessage;
    private final TaskRunner2 followUp;

    /**
     * @param urls               the RepositoryUrls to delete
     * @param commitMessage      the commit message
     * @param repositoryProvider the repository provider
     * @param uiContext          the context
     * @param followUp           runs after the deletion, may be null
     */
    public RemoveCommitTask(@NotNull List urls, String commitMessage, @NotNull SessionRepositoryProvider repositoryProvider, @NotNull DialogHost uiContext, TaskRunner2 followUp) {
        super(repositoryProvider, uiContext);
        this.urls = urls;
        this.commitMessage = commitMessage;
        this.followUp = followUp;
    }

    @Override
    protected ResourceConsumer doRun(Repository repository, ProgressLog progressLog, ApplyOptions applyOptions) throws SVNException {
        SvnRemoteDelete delete = repository.getOperationFactory(null).createRemoteDelete();
        delete.setCommitMessage(this.commitMessage);
        for (Iterator iterator = this.urls.iterator(); iterator.hasNext();) {
            // Each element must be a RepositoryUrl; any other type throws ClassCastException.
            delete.addTarget(SvnTarget.fromURL(((RepositoryUrl) iterator.next()).toUrl()));
        }

        // followUp runs only after the delete succeeded; an SVNException from run skips it and
        // propagates to the caller.
        delete.run();
        // Without a followUp the result is null.
        return this.followUp == null ? null : this.followUp.execute(progressLog, applyOptions);
    }
}
