/*
 * Turns SVNKit operation events into added or changed notices for a ProgressMonitor. Each event's
 * file is resolved to a status path; unknown files, update bookkeeping events and no-op updates
 * are dropped. The parent is then marked changed, and for applicable paths the action picks the
 * notice, with reverts checked against the current status.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

final class StatusEventHandler implements ISVNEventHandler {
    private final ProgressMonitor updateSink;

    private final StatusResolver pathResolver;

    private final SessionRepositoryProvider sessionFactory;

    public StatusEventHandler(final ProgressMonitor updateSink, final StatusResolver pathResolver, final SessionRepositoryProvider sessionFactory) {
        this.updateSink = updateSink;
        this.pathResolver = pathResolver;
        this.sessionFactory = sessionFactory;
    }

    public void handleEvent(final SVNEvent event, final double d) {
        final ChangePath path = pathResolver.findStatusOrNull(event.getFile(), event.getNodeKind());
        if (path == null) {
            return;
        }
        final SVNEventAction action = event.getAction();

        // Start, completion and externals notices carry no change to an individual item.
        if (action == SVNEventAction.UPDATE_EXTERNAL || action == SVNEventAction.UPDATE_COMPLETED || action == SVNEventAction.UPDATE_STARTED) {
            return;
        }
        // An update that left the revision unchanged changed nothing.
        if (action == SVNEventAction.UPDATE_NONE && event.getRevision() == event.getPreviousRevision()) {
            return;
        }
        // The parent is refreshed even when the path itself is not applicable.
        final ChangePath parent = path.getParent(false);
        if (parent != null) {
            updateSink.onChanged(parent.getLocation());
        }
        if (!path.isApplicable()) {
            return;
        }
        // Copies and committed additions or deletions are reported as added rather than changed.
        if (action == SVNEventAction.COPY || action == SVNEventAction.COMMIT_ADDED || action == SVNEventAction.COMMIT_DELETED) {
            updateSink.onAdded(path.getLocation());
        } else if (action == SVNEventAction.REVERT) {
            handleRevert(path.getLocation());
        } else {
            updateSink.onChanged(path.getLocation());
        }
    }

    /**
     * Never throws, so operations using this handler are not cancelled through it.
     */
    public void checkCancelled() {
    }

    /**
     * Unversioned after revert is reported as added, any other status as changed, no status gives
     * no notice, and a lookup error reports added; the repository is closed in every case.
     */
    private void handleRevert(final RepositoryLocation location) {
        final Repository repository = sessionFactory.getSessionRepository();
        try {
            StatusCategory status = StatusHelper.findStatus(location, repository);
            if (status == StatusCategory.UNVERSIONED) {
                updateSink.onAdded(location);
            } else if (status != null) {
                updateSink.onChanged(location);
            }
        } catch (SVNException svne) {
            updateSink.onAdded(location);
        } finally {
            repository.close();
        }
    }
}
