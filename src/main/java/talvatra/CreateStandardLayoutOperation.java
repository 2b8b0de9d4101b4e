/*
 * Creates a directory in a repository remotely, together with its ancestors and, optionally,
 * trunk, branches and tags below it, in one SvnRemoteMkDir run with the given commit message.
 * After the directories exist it runs the optional follow-up task and returns that task's result,
 * or null when there is none.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnRemoteMkDir;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class CreateStandardLayoutOperation extends SvnTask {
    private final RepositoryUrl repositoryUrl;
    private final RepoPath rootPath;
    private final String commitMessage;
    private final TaskRunner2 followUp;
    private final boolean withStandardFolders;

    /**
     * @param repositoryUrl       repository URL
     * @param rootPath            the path to create
     * @param withStandardFolders true for creating trunk/branches/tags directories
     * @param commitMessage       the commit message
     * @param repositoryProvider  the repository provider
     * @param uiContext           the context
     * @param followUp            runs after the directories were created, may be null
     */
    public CreateStandardLayoutOperation(RepositoryUrl repositoryUrl, RepoPath rootPath, boolean withStandardFolders, String commitMessage, @NotNull SessionRepositoryProvider repositoryProvider, @NotNull DialogHost uiContext, TaskRunner2 followUp) {
        super(repositoryProvider, uiContext);
        this.repositoryUrl = repositoryUrl;
        this.rootPath = rootPath;
        this.withStandardFolders = withStandardFolders;
        this.commitMessage = commitMessage;
        this.followUp = followUp;
    }

    @Override
    protected ResourceConsumer doRun(Repository repository, ProgressLog progressLog, ApplyOptions applyOptions) throws SVNException {
        // For rootPath /a/b, if the ancestor list is /, /a and /a/b, removing the root leaves /a
        // and /a/b, and the standard folders add /a/b/trunk, /a/b/branches and /a/b/tags.
        List dirs = new ArrayList(PathUtils.getAncestorsAndSelf(this.rootPath));
        dirs.remove(RepoPath.ROOT);
        if (this.withStandardFolders) {
            dirs.add(RepoPath.child(this.rootPath, "trunk"));
            dirs.add(RepoPath.child(this.rootPath, "branches"));
            dirs.add(RepoPath.child(this.rootPath, "tags"));
        }

        SvnRemoteMkDir mkdir = repository.getOperationFactory(null).createRemoteMkDir();
        // Lets the run create a target whose parent is not yet in the repository.
        mkdir.setMakeParents(true);
        mkdir.setCommitMessage(this.commitMessage);

        RepoPath dir;
        // The target is added in the loop update, after the body has read the next path, so every
        // listed path becomes one URL on the same repository.
        for (Iterator iterator = dirs.iterator(); iterator.hasNext(); mkdir.addTarget(SvnTarget.fromURL(this.repositoryUrl.withPath(dir).toUrl()))) {
            dir = (RepoPath) iterator.next();
        }

        mkdir.run();
        // The follow-up gets the same progress log and options; its ResourceConsumer becomes this
        // task's result.
        return this.followUp == null ? null : this.followUp.execute(progressLog, applyOptions);
    }
}
