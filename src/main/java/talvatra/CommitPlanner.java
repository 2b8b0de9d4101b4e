/*
 * Plans a commit from selected locations: it scans their status, turns the scan into change items,
 * adds items for new ancestor directories and, on request, for directories a deletion leaves
 * deleted or empty, then drops items under a removed or missing ancestor. Selections are grouped
 * under common ancestors, and each group is scanned one directory at a time through
 * PlanningStatusHandler, which fills a map from directory location to DirectoryStatus. Later steps
 * read that map, and the cascade steps also grow a shared set of planned locations. The result
 * holds the final items, the locked files seen and whether any item lies under a switched
 * location.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.FanOutListener;
import com.miratra.svn.status.ConfigEntry;
import com.miratra.svn.status.StatusBase;
import com.miratra.svn.status.StatusFlags;
import com.miratra.svn.status.StatusListener;
import com.miratra.svn.status.StatusOptions;
import com.miratra.svn.status.StatusScanner;
import com.miratra.svn.status.VersionedEntryStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;

public final class CommitPlanner {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.command.commit");
    /**
     * Final items after the parent, cascade and pruning steps.
     */
    private final ChangeItemSet items;
    private final boolean affectsRoot;
    private final Set paths;

    /**
     * Runs the steps in a fixed order: scan, parent additions, snapshot of planned locations,
     * cascade, pruning. The parent and cascade steps read statusMap, so they must follow the scan.
     * Parent additions must land in paths before the cascade, because children already in paths no
     * longer count as keeping a directory alive.
     */
    public static CommitPlanner create(List selected,
                                       StatusResolver nodeFinder,
                                       Depth depth,
                                       boolean descendIntoExternals,
                                       boolean collectUnversioned,
                                       boolean collectMissing,
                                       boolean collectRemovedParents,
                                       boolean collectEmptyParents,
                                       boolean collectAddedParents,
                                       boolean canRemoveMissing,
                                       boolean skipChangelistEntries,
                                       @Nullable StatusListener listener,
                                       Repository repo,
                                       ProgressLog logger,
                                       ApplyOptions monitor) throws SVNException {
        final CaseChangeCollector collector = new CaseChangeCollector();
        final CommitStatusCollector statusHandler = new CommitStatusCollector(nodeFinder, collectUnversioned, collectMissing, collectAddedParents, collectEmptyParents, skipChangelistEntries, collector, logger, repo);
        final StatusListener handler = listener != null
                ? new FanOutListener(listener, statusHandler)
                : statusHandler;

        final ChangeItemSet changes = new ChangeItemSet();
        // Reverses the caller's list in place, so the caller sees the new order afterwards.
        Collections.reverse(selected);
        // Maps each scanned directory's location to its DirectoryStatus; the scan fills it, and
        // the parent, cascade and switched-directory steps read it.
        final Map statusMap = new HashMap();
        // Parent directories are only scanned recursively for files when depth is INFINITY or
        // IMMEDIATES and unversioned items are collected. Cascade mode is on when either removed or
        // empty parents are collected.
        collectStatuses(selected, nodeFinder, (depth == Depth.INFINITY || depth == Depth.IMMEDIATES) && collectUnversioned, descendIntoExternals, repo, new CancellerAdapter(monitor), depth, collector, handler, statusMap, collectRemovedParents || collectEmptyParents);
        changes.addAll(statusHandler.getResults());

        // Must run after the scan and before collectPaths, so that the added directories count as
        // planned locations.
        final ChangeItemSet parentModCommands = collectParentChanges(changes, statusMap);
        changes.addAll(parentModCommands);

        // addCascadeChanges adds each directory it deletes or reports empty to this same set, so
        // its later checks see those directories as planned.
        final Set paths = collectPaths(changes);

        if (collectRemovedParents || collectEmptyParents) {
            final ChangeItemSet delCommands = addCascadeChanges(changes, statusHandler, collectRemovedParents, collectEmptyParents, canRemoveMissing, statusMap, paths);
            changes.addAll(delCommands);
        }

        // Pruning runs last so that cascade deletions, which are REMOVED items, also hide the
        // items beneath them.
        final ChangeItemSet items = pruneChildren(changes);

        // The returned paths are the locked files seen during the scan, not the locations of the
        // final items.
        final Set lockedFiles = statusHandler.getLockedFiles();
        final Set rootChoice = new HashSet();
        rootChoice.addAll(statusHandler.getSwitchedPaths());
        rootChoice.addAll(collectSwitchedDirectories(statusMap));
        // The root is affected when any final item lies under a switched path or
        // under a switched directory.
        final boolean affectsRoot = overlaps(items, rootChoice);
        return new CommitPlanner(items, affectsRoot, lockedFiles);
    }

    /**
     * Drops every item whose ancestor, other than itself, holds a REMOVED committable item or a
     * MissingItem. Items sharing a location collapse to the last one seen. Example: a REMOVED item
     * at /a, any item at /a/b and an item at /c leave the items at /a and /c.
     */
    public static ChangeItemSet pruneChildren(ChangeItemSet changes) {
        final Map prunedItems = new HashMap();
        for (ChangeItem item : (Iterable<ChangeItem>) changes) {
            final RepositoryLocation loc = item.getEntry().getLocation();
            prunedItems.put(loc, item);
        }

        for (ChangeItem item : (Iterable<ChangeItem>) changes) {
            final RepositoryLocation loc = item.getEntry().getLocation();

            final List parents = RepositoryLocation.getAncestry(loc);
            // Walks every ancestor, not only the parent, so an item is dropped even when the
            // qualifying ancestor is several levels up.
            for (RepositoryLocation parentLoc : (List<RepositoryLocation>) parents) {
                if (loc.equals(parentLoc)) {
                    continue;
                }

                final ChangeItem parentItem = (ChangeItem) prunedItems.get(parentLoc);
                if (parentItem == null) {
                    continue;
                }
                // includeMissing is passed as true here, so a MissingItem ancestor also prunes the
                // items below it.
                if (!isIncluded(parentItem, true)) {
                    continue;
                }
                prunedItems.remove(loc);
                break;
            }
        }
        return new ChangeItemSet(prunedItems.values());
    }

    /**
     * Counts as included when it is a REMOVED committable item, or a MissingItem when
     * includeMissing is set. Any other item type is never included.
     */
    public static boolean isIncluded(ChangeItem item, boolean includeMissing) {
        if (includeMissing && item instanceof MissingItem) {
            return true;
        }

        if (!(item instanceof CommittableItem)) {
            return false;
        }

        final CommittableItem committableItem = (CommittableItem) item;
        return committableItem.getKind() == ChangeKind.REMOVED;
    }

    private CommitPlanner(ChangeItemSet items, boolean affectsRoot, Set paths) {
        this.items = items;
        this.affectsRoot = affectsRoot;
        this.paths = paths;
    }

    public ChangeItemSet getItems() {
        return items;
    }

    public boolean isAffectsRoot() {
        return affectsRoot;
    }

    public Set getPaths() {
        return paths;
    }

    /**
     * Scans each group separately, taking group roots in comparator order. rootF is the scan root
     * resolved for the group root, and path is the group root relative to it. Within a group,
     * directories are handled first in, first out: expandDirectory scans one directory and returns
     * the further directories the handler queued, and these are appended until the list is empty.
     */
    private static void collectStatuses(Collection collection, StatusResolver nodeFinder, boolean recurseForFiles, boolean recurseForDirs, Repository repo, CancellerAdapter monitor, Depth depth, CaseChangeCollector collector, StatusListener handler, @NotNull Map statusMap, boolean forCascade) throws SVNException {
        final MultiMap overlapGroups = groupByParent(collection);
        final StatusOptions options = new StatusOptions(repo.getOptions(), new StatusFlags(true, true, true, true), null);
        for (RepositoryLocation loc : (List<RepositoryLocation>) CollectionUtils.sortedCopy(overlapGroups.keys(), RepositoryLocationComparator.INSTANCE)) {
            final File rootF = StatusScanner.resolveRoot(loc.toFile(), repo, true);
            final RepoPath path = PathUtils.relativize(rootF, loc.toFile());
            final PathDepthSet changes = buildDeltaTree(loc, overlapGroups.getValues(loc), depth, path);

            final List directories = new ArrayList();
            // The first pending directory is the scan root itself, carrying the whole group's
            // tree.
            directories.add(new PendingDirectory(RepoPath.ROOT, changes));

            while (!directories.isEmpty()) {
                final PendingDirectory pendingDir = (PendingDirectory) directories.remove(0);
                directories.addAll(expandDirectory(pendingDir, nodeFinder, recurseForFiles, recurseForDirs, repo, monitor, collector, handler, statusMap, options, rootF, forCascade));
            }
        }
    }

    /**
     * Scans one pending directory and returns the subdirectories queued for later. The scan covers
     * the requested paths plus their ancestors, so statusMap also gets entries for those
     * ancestors. The StatusIndex is built from the requested paths only, so the handler forwards
     * only matching statuses to the listener. loc is this directory's own location; registerStatus
     * keeps child registrations inside it.
     */
    private static List expandDirectory(PendingDirectory pendingDir, StatusResolver nodeFinder, boolean recurseForFiles, boolean recurseForDirs, Repository repo, CancellerAdapter monitor, CaseChangeCollector collector, StatusListener handler, @NotNull Map statusMap, StatusOptions options, File rootF, boolean forCascade) throws SVNException {
        final List directories = new ArrayList();
        final RepoPath path = pendingDir.path;
        final PathDepthSet changes = pendingDir.tree;
        final PathDepthSet changesWithParents = addParentDirs(changes, forCascade);
        final File directory = StatusScanner.resolveRoot(new File(rootF, path.getRelativePath()), repo, true);
        final RepositoryLocation loc = nodeFinder.findStatus(directory, SVNNodeKind.DIR).getLocation();
        final StatusIndex index = new StatusIndex(changes.getEntries(), PathNormalizer.normalize(directory));

        StatusScanner.create(directory, changesWithParents, options, repo)
                .scanTree(changesWithParents, recurseForFiles, new PlanningStatusHandler(monitor, nodeFinder, statusMap, loc, index, handler, collector, recurseForDirs, path, changes, directories), ConfigEntry.DEFAULT);
        return directories;
    }

    /**
     * Records a status under its parent's DirectoryStatus, keyed by the status's own location. It
     * does nothing when the location has no parent, when operationRoot does not cover the parent,
     * or when the parent has no DirectoryStatus yet; a parent has one only if its directory status
     * was forwarded earlier. Any status other than a directory or file status fails with
     * AssertionFailure.
     */
    static void registerStatus(@NotNull RepositoryLocation root, @NotNull Map statusMap, @NotNull RepositoryLocation operationRoot, @NotNull StatusBase status, @NotNull StatusIndex index) {
        final RepositoryLocation parent = root.getParent(false);
        if (parent == null || !operationRoot.covers(parent, true)) {
            return;
        }
        final DirectoryStatus directory = (DirectoryStatus) statusMap.get(parent);
        if (directory == null) {
            Diagnostics.checkNotNull(index.matches(status.getRepoPath(), true));
            return;
        }
        if (status instanceof ExternalEntryStatus) {
            directory.dirStatuses.put(root, (ExternalEntryStatus) status);
        } else if (status instanceof VersionedEntryStatus) {
            directory.fileStatuses.put(root, (VersionedEntryStatus) status);
        } else {
            throw new AssertionFailure();
        }
    }

    /**
     * Builds one group's tree of requested paths relative to the scan root. Each operation root is
     * made relative to the group root, which must contain it or checkNotNull fails, and is then
     * placed under relPath. Example: relPath a with operation roots at a/b and a/c stores entries
     * a/b and a/c, each at the given depth.
     */
    private static PathDepthSet buildDeltaTree(@NotNull RepositoryLocation root, @NotNull Set operationRoots, @NotNull Depth depth, @NotNull RepoPath relPath) {
        final PathDepthSet tree = new PathDepthSet();
        final RepoPath rootPath = root.getRepoPath();
        for (RepositoryLocation operationRoot : (Set<RepositoryLocation>) operationRoots) {
            final RepoPath origPath = Diagnostics.checkNotNull(operationRoot.getRepoPath().relativeTo(rootPath));
            tree.put(RepoPath.resolve(relPath, origPath), depth);
        }
        return tree;
    }

    /**
     * Returns the tree's entries plus every ancestor of each entry, at IMMEDIATES in cascade mode
     * and EMPTY otherwise; IMMEDIATES lets the scan report the ancestors' direct children, which
     * the cascade checks read from statusMap. The walk stops at the first ancestor already
     * present, because that ancestor's own ancestors were added with it. Example: entry a/b/c adds
     * a/b, a and so on up the parent chain.
     */
    private static PathDepthSet addParentDirs(@NotNull PathDepthSet tree, boolean addImmediates) {
        final PathDepthSet expandedTree = new PathDepthSet();
        for (PathWithDepth rec : tree.getEntries()) {
            expandedTree.add(rec);

            RepoPath doubtfulPath = rec.getEntry().getParent();
            while (doubtfulPath != null && !expandedTree.contains(doubtfulPath)) {
                expandedTree.put(doubtfulPath, addImmediates ? Depth.IMMEDIATES : Depth.EMPTY);
                doubtfulPath = doubtfulPath.getParent();
            }
        }
        return expandedTree;
    }

    /**
     * Walks upward from the items' parents and adds commands for directories that are ADDED
     * (readded), COPIED (copied) or UNVERSIONED. Each parent is visited at most once.
     */
    private static ChangeItemSet collectParentChanges(ChangeItemSet items, @NotNull Map statusMap) {
        // Starts from the direct parent of every item; duplicates are skipped later through
        // visited.
        final List parentQueue = new LinkedList();
        for (ChangeItem item : (Iterable<ChangeItem>) items) {
            final ChangePath parent = item.getEntry().getParent(false);
            if (parent == null) {
                continue;
            }
            parentQueue.add(parent.getLocation());
        }

        Collections.sort(parentQueue, RepositoryLocationComparator.INSTANCE);
        Collections.reverse(parentQueue);

        final ChangeItemSet results = new ChangeItemSet();
        final Set visited = new HashSet();

        while (!parentQueue.isEmpty()) {
            final RepositoryLocation loc = (RepositoryLocation) parentQueue.remove(0);
            if (!visited.add(loc)) {
                continue;
            }

            final DirectoryStatus dir = (DirectoryStatus) statusMap.get(loc);
            if (dir == null) {
                continue;
            }
            final StatusCategory type = StatusCategory.fromStatus(dir.entry);
            // A parent that is absent from statusMap or has any other category ends the climb on
            // that branch, because its own parent is never queued.
            if (type != StatusCategory.ADDED && type != StatusCategory.COPIED && type != StatusCategory.UNVERSIONED) {
                continue;
            }

            final ChangePath newPath = new ChangePath(loc, true);
            if (type == StatusCategory.ADDED) {
                final CommittableItem cmd = new CommittableItem(newPath, ChangeKind.ADDED);
                results.add(cmd);
            } else if (type == StatusCategory.COPIED) {
                final CommittableItem locationCmd = new CommittableItem(newPath, ChangeKind.COPIED);
                results.add(locationCmd);
            } else if (type == StatusCategory.UNVERSIONED) {
                final UnversionedItem locationCmd = new UnversionedItem(newPath);
                results.add(locationCmd);
            }

            // Only directories that received an item queue their parent. Example: for an item at
            // /n1/n2/f, with /n1 and /n2 ADDED and / unchanged, items are added for /n2 and /n1
            // only.
            final RepositoryLocation parent = loc.getParent(false);
            if (parent != null) {
                parentQueue.add(parent);
            }
        }
        return results;
    }

    /**
     * Groups the selections in two passes: first by RepositoryLocation.getTopmost, then each such
     * group is re-keyed by its members' common ancestor, which must exist or checkNotNull fails.
     * Groups whose common ancestors coincide merge under one key. The keys become the scan roots
     * in collectStatuses.
     */
    private static MultiMap groupByParent(Collection collection) {
        final MultiMap paths = MultiMap.createLinked();
        for (Object object : collection) {
            final RepositoryLocation loc = (RepositoryLocation) object;
            paths.addValue(RepositoryLocation.getTopmost(loc), loc);
        }

        final MultiMap pathGroups = MultiMap.createLinked();
        for (Object object1 : paths.keys()) {
            final RepositoryLocation loc = (RepositoryLocation) object1;
            final Set set = paths.getValues(loc);
            pathGroups.addAll(Diagnostics.checkNotNull(RepositoryLocation.commonAncestor(set)), set);
        }
        return pathGroups;
    }

    /**
     * Adds REMOVED commands for missing parent directories that become empty when deletions
     * propagate. When empty parents are collected, it also adds EmptyParentItems for empty
     * absent or missing directories.
     */
    private static ChangeItemSet addCascadeChanges(@NotNull ChangeItemSet items, @NotNull CommitStatusCollector statusHandler, boolean propagateDeletes, boolean collectEmptyParents, boolean includeMissing, @NotNull Map statusMap, @NotNull Set paths) {
        final Set deletedDirs = statusHandler.getDeletedDirectories();
        final Set unresolved = statusHandler.getUnresolvedDirs();

        final ChangeItemSet cascadeCommands = new ChangeItemSet();
        final Set dirChildren = new HashSet();
        // foundDirs receives the locations of included items, meaning REMOVED ones or missing ones
        // when includeMissing is set; dirChildren is filled with those items' parents that appear
        // in unresolved.
        final Set foundDirs = collectChildren(items, unresolved, dirChildren, includeMissing);


        Set dels;
        if (propagateDeletes) {
            // This call also adds to dirChildren each checked parent that is not deleted or still
            // has content, and adds every deletable directory to paths.
            dels = collectDeletableDirs(foundDirs, dirChildren, statusMap, paths);

            for (RepositoryLocation loc : (Set<RepositoryLocation>) dels) {
                CommittableItem cmd = new CommittableItem(new ChangePath(loc, true), ChangeKind.REMOVED);
                cascadeCommands.add(cmd);
            }
        } else {
            dels = Collections.emptySet();
        }

        if (collectEmptyParents) {
            // Directories that are already being deleted must not also be reported as
            // empty.
            dirChildren.removeAll(dels);
            dirChildren.removeAll(deletedDirs);

            // paths now holds the directories deleted above, so they do not keep their parents
            // from counting as empty.
            final Set emptyDirs = collectEmptyDirectories(dirChildren, includeMissing, statusMap, paths);
            for (RepositoryLocation loc : (Set<RepositoryLocation>) emptyDirs) {
                final EmptyParentItem cmd = new EmptyParentItem(new ChangePath(loc, true));
                cascadeCommands.add(cmd);
            }
        }
        return cascadeCommands;
    }

    /**
     * Returns the locations of items that isIncluded accepts, and adds each such item's parent to
     * foundDirs when the parent is in unresolved. Items without a parent are skipped for both.
     */
    private static Set collectChildren(ChangeItemSet items, Set unresolved, Set foundDirs, boolean includeMissing) {
        final Set dirChildren = new HashSet();
        for (ChangeItem item : (Iterable<ChangeItem>) items) {
            if (!isIncluded(item, includeMissing)) {
                continue;
            }

            final RepositoryLocation loc = item.getEntry().getLocation();
            final RepositoryLocation parent = loc.getParent(false);
            if (parent == null) {
                continue;
            }
            if (unresolved.contains(parent)) {
                foundDirs.add(parent);
            }

            dirChildren.add(item.getEntry().getLocation());
        }
        return dirChildren;
    }

    /**
     * Climbs from the parents of the given items and returns the directories that can be deleted
     * as a whole. A directory qualifies only if its DirectoryStatus is DELETED and every
     * registered child is already in paths. Each qualifying directory joins paths and queues its
     * parent, so deletions chain upward; a directory that fails the test is added to included
     * instead.
     */
    private static Set collectDeletableDirs(Set foundDirs, Set included, Map statusMap, Set paths) {
        final Set visited = new HashSet();
        for (Object foundDir : foundDirs) {
            visited.add((RepositoryLocation)foundDir);
        }
        final SortedSet parentDirs = new TreeSet(Comparators.stable(RepositoryLocationComparator.INSTANCE));
        for (Object foundDir : foundDirs) {
            RepositoryLocation loc = (RepositoryLocation)foundDir;
            final RepositoryLocation parent = loc.getParent(false);
            if (parent == null) {
                continue;
            }
            parentDirs.add(parent);
        }
        // Item locations themselves are never examined as candidate parents.
        parentDirs.removeAll(visited);

        final Set dels = new HashSet();
        while (!parentDirs.isEmpty()) {
            final RepositoryLocation loc = (RepositoryLocation)parentDirs.first();
            parentDirs.remove(loc);
            if (visited.contains(loc)) {
                continue;
            }
            visited.add(loc);

            final DirectoryStatus directory = (DirectoryStatus)statusMap.get(loc);
            if (directory == null) {
                continue;
            }
            final ExternalEntryStatus status = directory.entry;
            // A directory with no status, or any category other than DELETED, is recorded in
            // included for the empty-parent check.
            if (status == null || StatusCategory.fromStatus(status) != StatusCategory.DELETED) {
                included.add(loc);
                continue;
            }

            final Set dirChildren = new HashSet();
            dirChildren.addAll(directory.dirStatuses.keySet());
            dirChildren.addAll(directory.fileStatuses.keySet());
            // The directory's own key and any child already planned in paths do not count as
            // remaining content.
            dirChildren.remove(loc);
            dirChildren.removeAll(paths);
            if (!dirChildren.isEmpty()) {
                included.add(loc);
                continue;
            }
            dels.add(loc);
            paths.add(loc);
            // Queued locations that loc covers are dropped and never checked.
            for (final Object o : new HashSet(parentDirs)) {
                final RepositoryLocation child = (RepositoryLocation) o;
                if (loc.covers(child, false)) {
                    parentDirs.remove(child);
                }
            }

            final RepositoryLocation parent = loc.getParent(false);
            if (parent != null) {
                parentDirs.add(parent);
            }
        }
        return dels;
    }

    /**
     * Finds directories with no remaining content, starting from the candidates and climbing
     * upward, taking candidates in reverse comparator order. A directory that still has children
     * removes its queued ancestors, so they are examined only if another empty child queues them
     * again. An empty directory counts only if its status is not an external below the root, has
     * depth INFINITY and is UNCHANGED or DELETED; each one found joins results and paths and
     * queues its parent.
     */
    private static Set collectEmptyDirectories(Set foundDirs, boolean includeMissing, Map statusMap, Set paths) {
        final List queue = new ArrayList(foundDirs);
        LOG.debug("Collecting empty directories out of " + queue);
        Collections.sort(queue, RepositoryLocationComparator.INSTANCE);
        Collections.reverse(queue);

        final Set results = new HashSet();
        while (!queue.isEmpty()) {
            final RepositoryLocation loc = (RepositoryLocation)queue.remove(0);
            if (loc.isRoot()) {
                continue;
            }
            final DirectoryStatus dir = (DirectoryStatus)statusMap.get(loc);
            if (dir == null) {
                continue;
            }

            final Set dirChildren = new HashSet();
            dirChildren.addAll(collectChildren(dir, includeMissing, paths));
            dirChildren.remove(loc);
            // Children already found empty do not count, which lets emptiness spread to the
            // parents.
            dirChildren.removeAll(results);
            if (!dirChildren.isEmpty()) {
                queue.removeAll(RepositoryLocation.getAncestry(loc));
                continue;
            }

            final ExternalEntryStatus status = dir.entry;
            // A directory at a depth other than INFINITY is not reported, since its recorded
            // children need not be all of its content.
            if (StatusScanner.isExternalBelowRoot(status) || status.getDepth() != Depth.INFINITY) {
                continue;
            }
            final StatusCategory type = StatusCategory.fromStatus(status);
            if (type != StatusCategory.UNCHANGED && type != StatusCategory.DELETED) {
                continue;
            }
            LOG.debug("Found empty directory " + loc);
            results.add(loc);
            paths.add(loc);
            final RepositoryLocation parent = loc.getParent(false);
            if (parent != null) {
                queue.add(parent);
            }
        }
        return results;
    }

    /**
     * Returns the children that keep dir from being empty. A file counts unless it is in paths and
     * is either missing, when includeMissing is set, or removed with no file on disk. A
     * subdirectory counts unless it is in paths and is MISSING, when includeMissing is set, or
     * DELETED. Externals below the root are ignored. Example: a planned removed file still on disk
     * counts.
     */
    private static Set collectChildren(DirectoryStatus dir, boolean includeMissing, Set paths) {
        final Set dirChildren = new HashSet();
        for (final Object o : dir.fileStatuses.keySet()) {
            final RepositoryLocation loc = (RepositoryLocation) o;
            final VersionedEntryStatus fileStatus = (VersionedEntryStatus)dir.fileStatuses.get(loc);
            if (!paths.contains(loc)) {
                dirChildren.add(loc);
            }

            final EntryStatusKind type = EntryStatusKind.fromEntry(fileStatus);
            final boolean typeIsMissing = includeMissing && type == EntryStatusKind.missing;
            final boolean typeIsRemoved = type == EntryStatusKind.removed && !fileStatus.getFile().exists();
            if (!typeIsMissing && !typeIsRemoved) {
                dirChildren.add(loc);
            }
        }
        for (final Object o : dir.dirStatuses.keySet()) {
            final RepositoryLocation loc = (RepositoryLocation) o;
            final ExternalEntryStatus dirStatus = (ExternalEntryStatus)dir.dirStatuses.get(loc);
            if (StatusScanner.isExternalBelowRoot(dirStatus)) {
                continue;
            }

            if (!paths.contains(loc)) {
                dirChildren.add(loc);
            }
            final StatusCategory dirType = StatusCategory.fromStatus(dirStatus);
            final boolean typeIsMissing = includeMissing && dirType == StatusCategory.MISSING;
            final boolean typeIsRemoved = dirType == StatusCategory.DELETED;
            if (!typeIsMissing && !typeIsRemoved) {
                dirChildren.add(loc);
            }
        }
        return dirChildren;
    }

    private static Set collectPaths(ChangeItemSet items) {
        final Set paths = new HashSet();
        for (ChangeItem item : (Iterable<ChangeItem>) items) {
            paths.add(item.getEntry().getLocation());
        }
        return paths;
    }

    private static Set collectSwitchedDirectories(Map statusMap) {
        final Set paths = new HashSet();
        for (Object key : statusMap.keySet()) {
            final RepositoryLocation loc = (RepositoryLocation)key;
            final DirectoryStatus directory = (DirectoryStatus)statusMap.get(loc);
            if (!directory.entry.isSwitchedDirectory()) {
                continue;
            }
            paths.add(loc);
        }
        return paths;
    }

    /**
     * Returns true as soon as any given path covers any item location; an empty item set or path
     * set gives false.
     */
    private static boolean overlaps(ChangeItemSet items, Set paths) {
        for (final ChangeItem item : (Iterable<ChangeItem>) items) {
            final RepositoryLocation itemPath = item.getEntry().getLocation();
            for (final Object o : paths) {
                final RepositoryLocation include = (RepositoryLocation) o;
                if (include.covers(itemPath, true)) {
                    return true;
                }
            }
        }
        return false;
    }
}
