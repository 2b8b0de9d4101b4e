/*
 * Rebuilds cached status entries after a refresh of the working-copy tree at root. refresh goes
 * over the root, recursively through OrderedStatusDispatcher or just the root entry, and then over
 * each ancestor that has a cached entry, calling handleStatus for each entry with its cached
 * children. handleStatus recomputes the entry's state, modified flag and size from its children
 * and records which paths to add, remove recursively or remove non-recursively. Those three
 * collections are reset at the start of refresh and applied only after the session ends.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.wc.ISVNOptions;

final class StatusCacheBuilder implements StatusBatchHandler {
    private static final Logger3 logger = LoggerFactory3.getLogger("statuscache.cache");
    private final StatusCacheStore cacheStore;
    private final WorkingFile root;
    private final boolean recursive;
    /**
     * Revision threshold: a child whose revision is before it counts as outdated.
     */
    private final Revision filter;
    private EntryCollection removedPaths;
    private EntryCollection outdatedPaths;
    private EntryCollection newPaths;
    private final ISVNOptions options;

    public StatusCacheBuilder(StatusCacheStore cacheStore, WorkingFile root, boolean recursive, Revision filter) {
        this.cacheStore = cacheStore;
        this.root = root;
        this.recursive = recursive;
        this.filter = filter;
        this.removedPaths = new EntryCollection();
        this.outdatedPaths = new EntryCollection();
        this.newPaths = new EntryCollection();
        this.options = new DefaultSVNOptions();
    }

    /**
     * The set holds the cached entries for the children, matched by path against the children the
     * entry lists. Outdated children inside the refreshed area are dropped from the entry and
     * removed recursively; other children feed the modified flag, the local-change flag and the
     * maximum child revision. The size is the number of cached children plus their sizes, e.g.
     * cached children of sizes 3 and 0 give 5. Cached entries the entry no longer lists are
     * orphans and are removed recursively.
     */
    public void handleStatus(CachedStatus entry, Set newChildren) {
        WorkingFile path = entry.getPath();
        Revision maximumRevision = null;
        boolean modified = false;
        boolean hasLocal = false;
        long totalSize = 0;

        PathValueMap oldEntries = indexByPath(newChildren);
        // Starts with every cached child; each listed child is taken out below, leaving only the
        // orphans.
        EntryCollection orphanEntries = oldEntries.copyEntries();

        for (Iterator iterator = entry.getChildren().iterator(); iterator.hasNext();) {
            StatusChild child = (StatusChild) iterator.next();
            WorkingFile childPath = child.getPath();
            CachedStatus oldEntry = (CachedStatus) oldEntries.getValue(childPath);

            orphanEntries.remove(childPath);

            // Highest child revision for computeState; null while no child has been seen.
            maximumRevision = Revision.max(maximumRevision, child.getRevision());

            if (oldEntry != null) {
                totalSize += oldEntry.getSize() + 1;
            }

            // Outdated child: within root, and when not recursive only directly under root, it is
            // discarded; a non-directory in NORMAL state is skipped; otherwise it still counts
            // toward the flags.
            if (Revision.isBefore(child.getRevision(), filter)) {
                // an outdated revision.
                if (root.isAncestorOf(path, true) && (recursive || root.getComparable().equals(childPath.getParent().getComparable()))) {
                    // entry lies inside the refreshed tree
                    removedPaths.add(childPath);
                    // remove child from status.
                    entry.removeChild(childPath);
                } else if (child.getKind() != NodeKind.DIR && child.getNodeStatus() == NodeStatus.NORMAL) {
                    // optimization: normal leaf nodes can be ignored.
                } else {
                    modified |= isStatusChanged(child, oldEntry, options);
                    hasLocal |= isInteresting(oldEntry);
                }
            } else {
                // A new directory with no cached entry gets an ADDED entry after the walk;
                // unversioned or ignored ones are left out.
                if (child.getKind() == NodeKind.DIR && !isPending(child) && oldEntry == null) {
                    newPaths.add(childPath);
                }
                // A cached entry for a file child is no longer kept and is scheduled for recursive
                // removal.
                if (oldEntry != null && child.getKind() == NodeKind.FILE) {
                    removedPaths.add(childPath);
                }
                // Directories and any child not in NORMAL state feed the flags; normal files do
                // not.
                if (child.getKind() == NodeKind.DIR || child.getNodeStatus() != NodeStatus.NORMAL) {
                    modified |= isStatusChanged(child, oldEntry, options);
                    hasLocal |= isInteresting(oldEntry);
                }
                // An unversioned or ignored child whose cached entry lists only unversioned or
                // ignored children is removed non-recursively.
                if (isSubtreeUnchanged(child, childPath, oldEntries)) {
                    outdatedPaths.add(childPath);
                }
            }
        }


        entry.update(computeState(entry.getRevision(), entry.getStatusKind(), newChildren, hasLocal, maximumRevision),
                true, Revision.ZERO);
        entry.setModified(modified);
        entry.setSize(totalSize);

        for (Iterator iterator = orphanEntries.iterator(); iterator.hasNext();) {
            WorkingFile orphanPath = (WorkingFile) iterator.next();
            logger.debug("Orphan path '" + orphanPath + "' will be deleted.");
            removedPaths.add(orphanPath);
        }
    }

    /**
     * current holds when the entry's revision is not before its highest child revision, and is
     * false when there are no children. DELETED is kept only in non-recursive mode with no cached
     * children or when current, ADDED only when current; otherwise any cached child with a
     * non-NORMAL state makes the entry MODIFIED, else it is NORMAL.
     */
    private StatusKind computeState(Revision revision, StatusKind status, Set newChildren, boolean hasLocal, Revision childRevision) {
        boolean current = childRevision != null && !Revision.isBefore(revision, childRevision);
        if (status == StatusKind.DELETED && !recursive && (newChildren.isEmpty() || current)) {
            return StatusKind.DELETED;
        } else if (status == StatusKind.ADDED && current) {
            return StatusKind.ADDED;
        } else if (hasLocal) {
            return StatusKind.MODIFIED;
        } else {
            return StatusKind.NORMAL;
        }
    }

    /**
     * Synchronized, so two refreshes never share the three collections. Ancestors are re-evaluated
     * upward until one has no cached entry, so their state takes in the refreshed children.
     * Removals run only after the session is ended.
     */
    public synchronized void refresh() {
        removedPaths = new EntryCollection();
        outdatedPaths = new EntryCollection();
        newPaths = new EntryCollection();
        StatusSession session = cacheStore.beginSession();
        try {
            if (!recursive) {
                processChildren(root, session, this);
            } else {
                OrderedStatusDispatcher visitor = new OrderedStatusDispatcher(this, session);
                session.visit(root.getComparablePathString(), visitor);
                visitor.finish();
            }

            WorkingFile parent = root.getParent();
            while (parent != null && processChildren(parent, session, this)) {
                parent = parent.getParent();
            }

            if (newPaths.size() > 0) {
                logger.info("Introducing " + newPaths + " new states.");
                for (Iterator iterator = newPaths.iterator(); iterator.hasNext();) {
                    WorkingFile path = (WorkingFile) iterator.next();
                    // Each new directory entry is created through the still-open session, marked
                    // ADDED and not modified.
                    cacheStore.openForUpdate(path, true, session).update(StatusKind.ADDED, false, Revision.ZERO);
                }
            }
        } finally {
            session.end(false);
        }

        if (removedPaths.size() > 0) {
            // removing paths that are no longer needed recursively
            logger.info("Removing " + removedPaths + " outdated states recursively.");
            cacheStore.remove(removedPaths, true);
        }

        if (outdatedPaths.size() > 0) {
            // removing paths that are no longer needed non-recursively
            logger.info("Removing " + outdatedPaths + " outdated states non-recursively.");
            cacheStore.remove(outdatedPaths, false);
        }
    }

    /**
     * Returns false when path has no cached entry, which ends the ancestor walk in refresh; listed
     * children without a cached entry are left out of the set.
     */
    private static boolean processChildren(WorkingFile path, StatusSession session, StatusBatchHandler handler) {
        CachedStatus entry = session.getStatus(path);
        if (entry == null) {
            return false;
        }

        Set children = new HashSet();
        for (Iterator iterator = entry.getChildren().iterator(); iterator.hasNext();) {
            StatusChild statusChild = (StatusChild) iterator.next();
            CachedStatus child = session.getStatus(statusChild.getPath());
            if (child != null) {
                children.add(child);
            }
        }
        handler.handleStatus(entry, children);
        return true;
    }

    /**
     * An unversioned name that matches the ignore patterns of the options counts as ignored with
     * unchanged properties. A child is changed if its node status is neither NORMAL nor IGNORED,
     * its properties changed, or its cached entry is already marked modified.
     */
    private static boolean isStatusChanged(StatusChild statusChild, CachedStatus oldEntry, ISVNOptions options) {
        NodeStatus status = statusChild.getNodeStatus();
        PropertyStatus propertyStatus = statusChild.getPropertyStatus();
        if (status == NodeStatus.UNVERSIONED && DefaultSVNOptions.isIgnored(options, statusChild.getPath().getName())) {
            status = NodeStatus.IGNORED;
            propertyStatus = PropertyStatus.UNCHANGED;
        }
        return isModifiedKind(status) || hasProperties(propertyStatus) || (oldEntry != null && oldEntry.isModified());
    }

    /**
     * True only for a cached entry whose state is not NORMAL; this drives the local-change flag.
     */
    private static boolean isInteresting(CachedStatus oldStatus) {
        return oldStatus != null && oldStatus.getStatusKind() != StatusKind.NORMAL;
    }

    private static boolean isModifiedKind(NodeStatus status) {
        if (status == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return status != NodeStatus.NORMAL && status != NodeStatus.IGNORED;
    }

    private static boolean hasProperties(PropertyStatus propertyStatus) {
        if (propertyStatus == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return propertyStatus != PropertyStatus.UNCHANGED;
    }

    /**
     * Both the child and every child of its cached entry must be unversioned or ignored; without a
     * cached entry the result is false.
     */
    private static boolean isSubtreeUnchanged(StatusChild statusChild, WorkingFile childPath, PathValueMap oldMap) {
        if (!isPending(statusChild)) {
            return false;
        }

        CachedStatus oldEntry = (CachedStatus) oldMap.getValue(childPath);
        if (oldEntry == null) {
            return false;
        }

        for (Iterator iterator = oldEntry.getChildren().iterator(); iterator.hasNext();) {
            StatusChild child = (StatusChild) iterator.next();
            if (!isPending(child)) {
                return false;
            }
        }

        return true;
    }

    private static PathValueMap indexByPath(Set entries) {
        PathValueMap entryMap = new PathValueMap();
        for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
            CachedStatus entry = (CachedStatus) iterator.next();
            entryMap.put(entry.getPath(), entry);
        }
        return entryMap;
    }

    /**
     * Unversioned and ignored are the only node statuses treated as pending here.
     */
    private static boolean isPending(StatusChild statusChild) {
        NodeStatus nodeStatus = statusChild.getNodeStatus();
        return nodeStatus == NodeStatus.UNVERSIONED || nodeStatus == NodeStatus.IGNORED;
    }

}
