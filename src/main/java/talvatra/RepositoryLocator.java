/*
 * Finds the repository root URL for a local location and delivers it to a RepositoryHandler.
 * locate first asks the working copy for info, walking up parents until some info is found, and if
 * that info carries a root it hands it to the handler through SwtThreads. Otherwise it takes the
 * working copy URL of the nearest location that has one and submits a new locator to the job
 * queue; its doRun asks the server for the root and returns a LocationCallback that calls the
 * handler.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc2.SvnInfo;

import com.miratra.app.gui.SwtThreads;

public final class RepositoryLocator extends SvnTask {

  private final RepositoryUrl location;
  final RepositoryHandler handler;

  public static void locate(RepositoryHandler handler, RepositoryLocation fileLocation, ViewContext context) {
    SessionRepositoryProvider provider = context.getRepositoryProvider();
    DialogHost host = context.getDialogHost();
    Repository repository = provider.getSessionRepository();

    try {
      // prefer the repository root known to the working copy
      RepositoryLocation location = fileLocation;
      while (location != null) {
        SvnInfo info;
        try {
          info = WorkingCopy.requireInfo(location.toFile(), repository);
        } catch (SVNException e) {
          location = location.getParent(false);
          continue;
        }
        SVNURL root = info.getRepositoryRootUrl();
        if(root != null) {
          RepositoryUrl rootUrl = RepositoryUrl.fromUrl(root);
          SwtThreads.runInSwtThread(new LocationNotifier(handler, rootUrl));
          return;
        }
        // Info was found but has no root, so stop walking up and fall back to asking the server.
        break;
      }

      // otherwise query the root from the server in a background task
      location = fileLocation;
      while (location != null) {
        try {
          RepositoryUrl url = WorkingCopy.requireUrl(location.toFile(), repository);
          RequestHandler queue = context.getJobQueue();
          queue.submit(new RepositoryLocator(provider, host, url, handler));
          break;
        } catch (SVNException e) {
          location = location.getParent(false);
          // With no ancestor left, rethrow so the outer catch reports the failure through
          // CommandErrorHandler.
          if (location == null)
            throw e;
        }
      }
    } catch (SVNException e) {
      CommandErrorHandler.handleSvnException(e, host, LOG);
    } finally {
      // Runs on every exit, including the early return after the handler was notified.
      repository.release();
    }
  }

  private RepositoryLocator(@NotNull SessionRepositoryProvider provider, @NotNull DialogHost window, RepositoryUrl location, RepositoryHandler handler) {
    super(provider, window);

    this.location = location;
    this.handler = handler;
  }

  @Override
  protected ResourceConsumer doRun(Repository repository, ProgressLog log, ApplyOptions context) throws SVNException {
    // Runs as a queued job; the fetched root reaches the handler only through the returned
    // LocationCallback.
    RepositoryUrl url = RepoQueries.fetchRepositoryRoot(location, repository);

    return new LocationCallback(this, url);
  }
}
