/*
 * The background SVN task that OpenFileCommand builds, carrying the chosen entry's path and its
 * directory flag. doRun resolves the repository root with RepoQueries, from the viewer's stored
 * root and the open repository. It returns a PropertyCommitRequest for that URL as the result to
 * be consumed afterwards.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

class OpenFileTask extends SvnTask {
    final SessionRepositoryProvider repositoryAccess;
    final OpenFileCommand owner;
    final ServiceContext2 options;
    final boolean isDirectory;
    final RepositoryUrl path;
    final RequestHandler progressMonitor;

    OpenFileTask(OpenFileCommand command, SessionRepositoryProvider provider, DialogHost host,
                 ServiceContext2 options, boolean isDirectory, RepositoryUrl path, RequestHandler requestHandler,
                 SessionRepositoryProvider repositoryAccess) {
        super(provider, host);
        owner = command;
        this.options = options;
        this.isDirectory = isDirectory;
        this.path = path;
        progressMonitor = requestHandler;
        this.repositoryAccess = repositoryAccess;
    }

    @Override
    protected ResourceConsumer doRun(Repository repository, ProgressLog log, ApplyOptions applyOptions) throws SVNException {
        // An SVNException from the root lookup leaves doRun, and no result is built.
        final RepositoryUrl url = RepoQueries.fetchRepositoryRoot(owner.viewer.getRepositoryRoot(), repository);
        return new PropertyCommitRequest(this, url);
    }
}
