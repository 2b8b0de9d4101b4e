/*
 * Receives SVNKit's remote status callbacks during a scan and checks for cancellation on each one.
 * For every change whose file the resolver can map, it keeps the resolved local path with a
 * RemoteEntryInfo. Unchanged statuses are dropped, and a later report for the same path replaces
 * an earlier one.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.ext.ISVNRemoteStatusHandler;
import org.tmatesoft.svn.core.wc.ext.SVNRemoteStatus;

/**
 * Collects the remote states reported by SVN, skipping unchanged ones.
 */
final class RemoteStatusCollector implements ISVNRemoteStatusHandler {
  public static final Logger3 log = LoggerFactory3.getLogger("talvatra.remote-state.model.handler");
  private final StatusResolver pathResolver;
  private final ApplyOptions cancellation;
  private final Map statesByPath;

  public RemoteStatusCollector(StatusResolver pathResolver, ApplyOptions cancellation) {
    this.pathResolver = pathResolver;
    this.cancellation = cancellation;

    statesByPath = new HashMap();
  }

  public void handleStatus(SVNRemoteStatus remoteStatus) throws SVNException {
    if (log.isDebugEnabled()) {
      log.debug(remoteStatus.getFile() + " " + remoteStatus.getRemoteContentsStatus() + " " + remoteStatus.getRemotePropertiesStatus());
    }

    // A null cancellation handler means the scan can't be cancelled.
    if (cancellation != null && cancellation.isCancelled()) {
      throw new SVNCancelException();
    }

    final RemoteStatus status = RemoteStatus.fromRemoteStatus(remoteStatus);
    if (status == RemoteStatus.UNCHANGED) {
      return;
    }

    final ChangePath found = pathResolver.findStatusOrNull(remoteStatus.getFile(), SVNNodeKind.DIR);
    if (found == null) {
      return;
    }
    final RepoPath path = found.getPath();
    statesByPath.put(path, new RemoteEntryInfo(status, remoteStatus.getRemoteKind() == SVNNodeKind.DIR));
  }

  /**
   * Returns the live map, not a copy.
   */
  public Map getStates() {
    return statesByPath;
  }

}
