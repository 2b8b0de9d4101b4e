package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * Turns SVNKit events into change events and warnings for an EventReporter. Events with no known
 * status are dropped. pendingChanges is an unsynchronized HashSet.
 */
public final class SvnEventListener implements SvnEventProgressListener {
    private static final Logger3 log = LoggerFactory3.getLogger("talvatra.treelog");
    /**
     * Commit events already published, waiting for the revision a later COMMIT_COMPLETED assigns.
     */
    private final Set pendingChanges;
    private final EventReporter listener;
    private final StatusResolver statusResolver;

    /**
     * An UPDATE_UPDATE event counts as unchanged only when neither the contents nor the properties
     * changed.
     */
    public static boolean isUnchangedUpdate(SVNEvent event) {
        if (event.getAction() != SVNEventAction.UPDATE_UPDATE) {
            return false;
        }
        // For example, an UPDATE_UPDATE with contents UNCHANGED and properties INAPPLICABLE counts
        // as unchanged.
        return isUnchangedStatus(event.getContentsStatus()) && isUnchangedStatus(event.getPropertiesStatus());
    }

    public SvnEventListener(EventReporter listener, StatusResolver statusResolver) {
        // Both arguments are required; null throws before any field is set.
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (statusResolver == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.pendingChanges = new HashSet();
        this.listener = listener;
        this.statusResolver = statusResolver;
    }

    @Override
    public void onProgress(SVNEvent event, double progress) {
        ChangePath resolvedPath;
        Long previousRevision;
        Long revision;
        RepositoryUrl url;
        RepositoryUrl previousUrl;
        SVNEventAction action = event.getAction();
        // A revision of -1 means none was assigned, so pending commit events keep their null
        // revision.
        if (action == SVNEventAction.COMMIT_COMPLETED && event.getRevision() != -1) {
            // commits report their new revision only at the end
            Iterator it = this.pendingChanges.iterator();
            while (it.hasNext()) {
                ((ChangeEvent) it.next()).setRevision(new Long(event.getRevision()));
            }
            // Cleared only on a completed commit carrying a revision. With -1, the held events
            // wait for a later completion.
            this.pendingChanges.clear();
        }
        if (event.getFile() != null) {
            // An event is matched to a known status by its file and node kind.
            resolvedPath = this.statusResolver.findStatusOrNull(event.getFile(), event.getNodeKind());
        } else {
            resolvedPath = null;
        }
        ChangePath changePath = resolvedPath;
        // Events whose file cannot be mapped to a known status are dropped silently. This includes
        // events without a file.
        if (resolvedPath == null) {
            return;
        }
        if (action == SVNEventAction.SKIP) {
            EventKind eventKind = null;
            SVNEventAction expectedAction = event.getExpectedAction();
            // The expected action is turned into the kind of change the skip prevented. A plain
            // skip counts as modified.
            if (expectedAction == null || expectedAction == SVNEventAction.SKIP) {
                eventKind = EventKind.MODIFIED;
            } else if (expectedAction == SVNEventAction.UPDATE_EXTERNAL || expectedAction == SVNEventAction.UPDATE_COMPLETED) {
                eventKind = EventKind.UPDATE_MODIFIED;
            } else {
                // toEventKind may return null here; that case is handled below.
                eventKind = toEventKind(expectedAction);
            }
            // An unmapped expected action fails hard when assertions are enabled. Otherwise it
            // falls back to MODIFIED.
            if (eventKind == null) {
                if (ControlNames.isAssertionsEnabled()) {
                    throw new AssertionFailure("" + changePath);
                }
                eventKind = EventKind.MODIFIED;
            }
            // An error message is sanitized before it is reported; with none, the warning reads
            // "Skipped".
            this.listener.report(eventKind, changePath, event.getErrorMessage() != null ? ErrorMessageFormatter.sanitize(event.getErrorMessage().getFullMessage()) : "Skipped", EventSeverity.WARNING);
        } else if (action == SVNEventAction.UPGRADE) {
            // Format upgrades are only logged and never reported.
            log.info(event.getFile() + " working copy format upgraded.");
        } else if (action == SVNEventAction.FAILED_EXTERNAL) {
            // A failed external is reported as a warning with kind UPDATE_MODIFIED.
            this.listener.report(EventKind.UPDATE_MODIFIED, changePath, event.getErrorMessage() != null ? ErrorMessageFormatter.sanitize(event.getErrorMessage().getFullMessage()) : "Failed to update external", EventSeverity.WARNING);
        } else if (isUnchangedUpdate(event)) {
            // nothing changed, nothing to report
        } else {
            // Only update and commit actions carry revisions and URLs. All other actions get
            // nulls.
            boolean isUpdate = action == SVNEventAction.UPDATE_ADD || action == SVNEventAction.UPDATE_DELETE || action == SVNEventAction.UPDATE_UPDATE;
            boolean isCommit = action == SVNEventAction.COMMIT_ADDED || action == SVNEventAction.COMMIT_DELETED || action == SVNEventAction.COMMIT_REPLACED || action == SVNEventAction.COMMIT_MODIFIED;
            if (isUpdate || isCommit) {
                // SVNKit uses -1 for no revision, and it becomes null here.
                if (event.getPreviousRevision() != -1) {
                    previousRevision = new Long(event.getPreviousRevision());
                } else {
                    previousRevision = null;
                }
                if (event.getRevision() != -1) {
                    revision = new Long(event.getRevision());
                } else {
                    revision = null;
                }
                if (event.getURL() != null) {
                    // Converted without validation.
                    url = RepositoryUrl.fromUrlUnchecked(event.getURL());
                } else {
                    url = null;
                }
                if (event.getPreviousURL() != null) {
                    previousUrl = RepositoryUrl.fromUrlUnchecked(event.getPreviousURL());
                } else {
                    // With no previous URL, the change is treated as coming from the same URL.
                    previousUrl = url;
                }
            } else {
                url = null;
                previousUrl = null;
                revision = null;
                previousRevision = null;
            }
            EventKind kind = toEventKind(event.getAction());
            // Actions without a kind, such as COMMIT_COMPLETED, publish nothing.
            if (kind != null) {
                // The outcome is a conflict for tree conflicts or conflicted contents.
                ChangeEvent changeEvent = new ChangeEvent(kind, toEventOutcome(event), changePath, url, previousRevision, previousUrl);
                // For commit events, this value is overwritten when COMMIT_COMPLETED arrives.
                changeEvent.setRevision(revision);
                if (isCommit) {
                    // Only commit events wait for COMMIT_COMPLETED to receive their revision.
                    this.pendingChanges.add(changeEvent);
                }
                // Commit events are published before their revision is known, so receivers see it
                // only after COMMIT_COMPLETED.
                this.listener.publish(changeEvent);
            }
        }
    }

    public void onComplete() {
    }

    private static boolean isUnchangedStatus(SVNStatusType statusType) {
        // INAPPLICABLE and UNKNOWN also count as unchanged, so an update with only these statuses
        // is not reported.
        return statusType == SVNStatusType.UNCHANGED || statusType == SVNStatusType.INAPPLICABLE || statusType == SVNStatusType.UNKNOWN;
    }

    /**
     * Returns null for actions that should not produce a change event. All three property actions
     * map to PROPERTY_CHANGE.
     */
    private static EventKind toEventKind(SVNEventAction action) {
        if (action == SVNEventAction.ADD) {
            return EventKind.ADD;
        }
        if (action == SVNEventAction.COMMIT_ADDED) {
            return EventKind.COMMIT_ADDED;
        }
        if (action == SVNEventAction.COMMIT_DELETED) {
            return EventKind.COMMIT_DELETED;
        }
        if (action == SVNEventAction.COMMIT_MODIFIED) {
            return EventKind.COMMIT_MODIFIED;
        }
        if (action == SVNEventAction.COMMIT_REPLACED) {
            return EventKind.COMMIT_REPLACED;
        }
        if (action == SVNEventAction.COPY) {
            return EventKind.COPY;
        }
        if (action == SVNEventAction.DELETE) {
            // DELETE maps to REMOVED.
            return EventKind.REMOVED;
        }
        if (action == SVNEventAction.LOCKED) {
            return EventKind.LOCKED;
        }
        if (action == SVNEventAction.REVERT) {
            return EventKind.REVERT;
        }
        if (action == SVNEventAction.RESOLVED) {
            return EventKind.RESOLVED;
        }
        if (action == SVNEventAction.UNLOCKED) {
            return EventKind.UNLOCKED;
        }
        if (action == SVNEventAction.UPDATE_ADD) {
            return EventKind.UPDATE_ADD;
        }
        if (action == SVNEventAction.UPDATE_DELETE) {
            return EventKind.UPDATE_DELETE;
        }
        // UPDATE_UPDATE and TREE_CONFLICT share UPDATE_MODIFIED; toEventOutcome tells them apart.
        if (action == SVNEventAction.UPDATE_UPDATE) {
            return EventKind.UPDATE_MODIFIED;
        }
        if (action == SVNEventAction.PROPERTY_ADD) {
            return EventKind.PROPERTY_CHANGE;
        }
        if (action == SVNEventAction.PROPERTY_DELETE) {
            return EventKind.PROPERTY_CHANGE;
        }
        if (action == SVNEventAction.PROPERTY_MODIFY) {
            return EventKind.PROPERTY_CHANGE;
        }
        // UPGRADED_PATH yields an event, unlike UPGRADE, which is only logged.
        if (action == SVNEventAction.UPGRADED_PATH) {
            return EventKind.UPGRADE;
        }
        if (action == SVNEventAction.TREE_CONFLICT) {
            return EventKind.UPDATE_MODIFIED;
        }
        // Unlisted actions, including COMMIT_COMPLETED and SKIP, return null.
        return null;
    }

    private static EventOutcome toEventOutcome(SVNEvent event) {
        if (event.getAction() == SVNEventAction.TREE_CONFLICT) {
            return EventOutcome.CONFLICT;
        }
        // A conflict only in the properties status still gives NORMAL.
        if (event.getContentsStatus() == SVNStatusType.CONFLICTED) {
            return EventOutcome.CONFLICT;
        }
        return EventOutcome.NORMAL;
    }
}
