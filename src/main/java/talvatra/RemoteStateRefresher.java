/*
 * Command that refreshes remote state for chosen working-copy roots. create turns each root into
 * refresh targets per working-copy model; run then groups each primary model's target paths by the
 * working-copy entry they fall under, queues one RemoteStateRefreshTask per entry and path, waits
 * until the counter drops back to zero, and checks lock support using a changed flag the tasks
 * share. The selection's refresh is ended on every exit from run.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

public final class RemoteStateRefresher implements Command {
    private final Logger4 queue;
    final DialogHost host;
    final StatusOptions options;
    private final ProjectWorkingCopies selection;
    private final RefreshTargets targets;

    /**
     * Each root is matched against every model whose primary location contains it. A directory
     * needing a child scan contributes each affected location non-recursively; otherwise the root
     * itself is added recursively when deep is set and non-recursively if not.
     */
    public static RemoteStateRefresher create(ProjectWorkingCopies selection, List roots, boolean deep, StatusOptions options, DatedLicense license, @NotNull Logger4 queue, @NotNull DialogHost host) {
        RefreshTargets targets = new RefreshTargets();

        for (Iterator iterator = roots.iterator(); iterator.hasNext(); ) {
            RepositoryLocation url = (RepositoryLocation) iterator.next();

            for (Iterator iterator2 = selection.getModels().iterator(); iterator2.hasNext(); ) {
                WorkingCopyModel model = (WorkingCopyModel) iterator2.next();

                RepositoryLocation modelUrl = model.getPrimaryInfo();

                if (!modelUrl.contains(url, true)) {
                    continue;
                }

                DirectoryNodeStatus entry = (DirectoryNodeStatus) model.getNode(url.getPath());

                if (entry == null) {
                    // A containing model without a node for the root abandons creation entirely,
                    // returning null.
                    return null;
                }

                if (model.needsChildScan(entry)) {
                    Set urlsToVisit = new HashSet();

                    collectAffected(urlsToVisit, entry, model);

                    for (Iterator iterator3 = urlsToVisit.iterator(); iterator3.hasNext(); ) {
                        RepositoryLocation child = (RepositoryLocation) iterator3.next();

                        targets.addNonRecursive(child);
                    }
                } else if (deep) {
                    targets.addRecursive(entry.getNode());
                } else {
                    targets.addNonRecursive(entry.getNode());
                }
            }
        }

        return new RemoteStateRefresher(selection, targets, options, license, queue, host);
    }

    /**
     * Entries are scanned in reverse StatusEntryPathComparator order, and a changed path is
     * removed once an entry that is its ancestor or itself claims it, so each changed path goes to
     * the first such entry in that order.
     */
    public static List collectChanges(WorkingCopyModel model, Collection changedRemotePaths, boolean includeExternals) {
        // Copied because claimed paths are removed, leaving the caller's collection untouched.
        Collection remainingChangedPaths = new ArrayList(changedRemotePaths);

        List entries = new ArrayList(model.getEntries());

        Collections.sort(entries, new StatusEntryPathComparator());

        Collections.reverse(entries);

        MultiMap multiMap = MultiMap.createLinked();

        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            WorkingCopyEntry entry = (WorkingCopyEntry) iterator.next();

            RepoPath workingCopyPath = entry.getPath();
            RepositoryLocation location = RepositoryLocation.childOf(model.getPrimaryInfo(), workingCopyPath);

            for (Iterator iterator2 = remainingChangedPaths.iterator(); iterator2.hasNext(); ) {
                PathWithDepth changedPath = (PathWithDepth) iterator2.next();

                RepoPath changedRemotePath = changedPath.getPath();
                Depth depth = changedPath.getDepth();

                if (workingCopyPath.isAncestorOrSame(changedRemotePath)) {
                    multiMap.addValue(location, changedPath);

                    iterator2.remove();
                }

                // A recursive change above this path also affects it
                if (includeExternals && changedRemotePath.isAncestorOrSame(workingCopyPath) && depth == Depth.INFINITY) {
                    // The value recorded is the entry's own path at infinite depth, not the
                    // changed path.
                    multiMap.addValue(location, new PathWithDepth(workingCopyPath, Depth.INFINITY));
                }
            }
        }

        // Returns location and change-list pairs, sorted by location and each list by path.
        return MultiMap.sortedEntries(multiMap, RepositoryLocationComparator.INSTANCE, new ChangeEntryComparator(PathOrder.PATH));
    }

    private RemoteStateRefresher(ProjectWorkingCopies selection, RefreshTargets targets, @NotNull StatusOptions options, @NotNull DatedLicense license, @NotNull Logger4 queue, @NotNull DialogHost host) {
        this.host = host;

        // Construction fails unless the license carries a date.
        Diagnostics.check(license.hasAnyDate());

        this.selection = selection;
        this.targets = targets;
        this.options = options;
        this.queue = queue;
    }

    public ResourceConsumer run(Repository model, ProgressLog progress, ApplyOptions handle) throws SVNException {
        progress.setMessage(UiStrings2.appendEllipsis("Refreshing remote state"));

        // The handle is put into cache-only mode before any task is queued.
        handle.setCacheOnly(true);

        try {
            // One-element array so every task can set a shared changed flag, read once the counter
            // reaches zero.
            final boolean[] changed = new boolean[1];

            final PendingCounter counter = new PendingCounter(0);

            EntryList primaryModels = selection.getPrimaryModels();
            if (primaryModels == null) {
                // With no primary models nothing is queued; the finally block still ends the
                // refresh.
                return null;
            }

            for (Iterator iterator = primaryModels.iterator(); iterator.hasNext(); ) {
                final WorkingCopyModel primaryModel = (WorkingCopyModel) iterator.next();

                List changedPaths = targets.getChanges(primaryModel.getPrimaryInfo());

                List l = collectChanges(primaryModel, changedPaths, options.isRemoteStateScanExternals());

                for (Iterator iterator2 = l.iterator(); iterator2.hasNext(); ) {
                    Pair pair = (Pair) iterator2.next();

                    RepositoryLocation location = (RepositoryLocation) pair.getFirst();

                    for (Iterator iterator3 = ((List) pair.getSecond()).iterator(); iterator3.hasNext(); ) {
                        PathWithDepth changedPath = (PathWithDepth) iterator3.next();

                        final RepoPath directoryToRefresh = location.getPath();

                        // Incremented before enqueueing so awaitZero cannot see zero while a
                        // queued task is still counted as pending.
                        counter.increment();

                        queue.enqueue(new RemoteStateRefreshTask(this, primaryModel, directoryToRefresh, changedPath, model, handle, changed, counter));
                    }
                }
            }

            counter.awaitZero();

            LockLoader.checkLockSupport(changed[0], options);
        } finally {
            selection.endRefresh();
        }

        return null;
    }

    private static void collectAffected(Set urlsToVisit, DirectoryNodeStatus changeEntry, WorkingCopyModel model) {
        model.scan(changeEntry.getPath(), new AffectedLocationCollector(urlsToVisit));
    }
}
