/*
 * Subversion event handler that records externals directories that have no admin directory when
 * their external update begins. When a recorded directory's update completes, it vacuums that
 * directory's status database under a temporary workspace lock. Both steps rely on the two events
 * carrying equal File objects, because the set is checked by equality.
 */
package talvatra;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import com.miratra.svn.status.StatusScanner;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

/**
 * Remembers externals directories that had no admin directory before their update
 * and post-processes them once their update has completed.
 */
class ExternalsUpdateHandler implements ISVNEventHandler {
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.command");

  /**
   * Raw set of File objects; entries are added but never removed, so a directory stays marked for
   * the handler's lifetime.
   */
  private final Set externalsDirs = new HashSet();

  public void handleEvent(SVNEvent event, double progress) {
    final SVNEventAction action = event.getAction();
    if (action == SVNEventAction.UPDATE_EXTERNAL) {
      final File file = event.getFile();
      // Only externals with no admin directory at this moment are recorded.
      if (!new File(file, WorkingCopy.ADMIN_DIR).isDirectory())
        externalsDirs.add(file);
    }

    if (action == SVNEventAction.UPDATE_COMPLETED) {
      final File file = event.getFile();
      if (externalsDirs.contains(file)) {
        // If the directory no longer exists after the update, nothing is done.
        if (event.getFile().isDirectory()) {
          final WorkspaceLock workspaceLock = new WorkspaceLock(new DefaultSVNOptions());
          try {
            StatusScanner.vacuumDb(file, workspaceLock);
          } catch (SVNException e) {
            // A vacuum failure is logged at debug level only and does not stop event handling.
            log.debug(e.getMessage(), e);
          } finally {
            // The lock is released whether or not the vacuum succeeds.
            workspaceLock.release();
          }
        }
      }
    }
  }

  /**
   * Never requests cancellation.
   */
  public void checkCancelled() {
  }

}
