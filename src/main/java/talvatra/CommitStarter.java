/*
 * Computes, inside a repository command, whether the paths to commit lie under a tag. It hands
 * that answer to CommitResultHandler.
 */
package talvatra;

import java.util.Set;

class CommitStarter implements Command {
    final CommitAction owner;
    final Set paths;

    CommitStarter(CommitAction owner, Set paths) {
        this.owner = owner;
        this.paths = paths;
    }

    public ResourceConsumer run(Repository repository, ProgressLog progressLog, ApplyOptions options) {
        RepositoryLocation commonAncestor = RepositoryLocation.commonAncestor(ModelUtils.getFiles(paths));
        // If the files have no common ancestor, the tag check is skipped and the commit is treated
        // as allowed without confirmation.
        boolean requiresLock = commonAncestor != null && owner.isLocked(owner.context, WorkingCopy.findRepositoryUrl(commonAncestor, repository));
        return new CommitResultHandler(this, requiresLock);
    }
}
