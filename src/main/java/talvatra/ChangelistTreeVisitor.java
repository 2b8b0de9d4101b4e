/*
 * Visits the directory statuses of one node path during a model scan and sorts each changed entry
 * into the shared collections it was given. For every entry it decides between a changelist
 * reassignment, a removal from its changelist, a re-inclusion into a change set, or only a mark as
 * changed. It reads the changelist names recorded per path and the change-set store, and writes
 * into changedPaths, changelistBuckets, removedFiles and restoredBuckets.
 * IgnoreList.updateChangelists then turns those collections into Subversion changelist operations
 * and change-set updates.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

class ChangelistTreeVisitor implements NodeVisitor<DirectoryNodeStatus> {
  /**
   * Statuses are handled only when they belong to this exact NodePath instance, since visit
   * compares by reference.
   */
  final NodePath node;
  final WorkingCopyEntry pathResolver;
  final ChangeSetStore changelists;
  final StatusCallback filter;
  final Set changedPaths;
  final StatusIndex matcher;
  /**
   * Maps relative entry paths to a changelist name, cast to String on lookup.
   */
  final Map pathChangelists;
  /**
   * Locations that already appear in a change set's items; only these are looked up in the
   * change-set store when no name is recorded.
   */
  final Set originalPaths;
  final MultiMap changelistBuckets;
  final List removedFiles;
  final MultiMap restoredBuckets;
  final IgnoreList owner;

  ChangelistTreeVisitor(IgnoreList ignoreList, NodePath node, WorkingCopyEntry pathResolver,
                        ChangeSetStore changelists,
                        StatusCallback filter, Set changedPaths,
                        StatusIndex matcher, Map pathChangelists, Set originalPaths,
                        MultiMap changelistBuckets, List removedFiles,
                        MultiMap restoredBuckets) {
    this.owner = ignoreList;
    this.node = node;
    this.pathResolver = pathResolver;
    this.changelists = changelists;
    this.filter = filter;
    this.changedPaths = changedPaths;
    this.matcher = matcher;
    this.pathChangelists = pathChangelists;
    this.originalPaths = originalPaths;
    this.changelistBuckets = changelistBuckets;
    this.removedFiles = removedFiles;
    this.restoredBuckets = restoredBuckets;
  }

  public boolean visit(DirectoryNodeStatus entry, Collection localEntries,
                       Collection remoteChanges, @Nullable DirectoryNodeStatus child) {
    // Skip nodes of other node paths.
    if (entry.getNodePath() != node) return false;

    final RepoPath entryPath;
    final RepositoryLocation changeSetKey;
    // Paths are made relative to the node path before resolving the location and matching against
    // the index.
    entryPath = entry.getEntryPath().relativeTo(node.getPath());
    changeSetKey = pathResolver.getLocation(entryPath);
    final StatusIndexEntry assignedChangeSet;
    assignedChangeSet = changelists.findByItem(changeSetKey);
    // The directory itself is marked changed only when it has an assigned change set that is
    // committable and the filter reports it as local only.
    if (assignedChangeSet != null && filter.isLocalOnly(entry) && assignedChangeSet.isCommittable()) {
      changedPaths.add(changeSetKey);
    }

    // Now check its child entries.
    for (final Iterator i = localEntries.iterator(); i.hasNext();) {
      final RepoPath changeEntryPath;
      final boolean directory;
      final FileEntryStatus changeEntry;
      final RepositoryLocation location;
      final String changeSetName;
      changeEntry = (FileEntryStatus)i.next();
      changeEntryPath = changeEntry.getEntryPath().relativeTo(node.getPath());
      directory = changeEntry.isDirectory();
      // Entries outside the index match, or unchanged ones, are left untouched.
      if (!matcher.matches(changeEntryPath, directory)) continue;
      // Unchanged entries are skipped after the index check, so they reach none of the
      // collections.
      if (filter.isUnchanged(changeEntry)) continue;
      location = pathResolver.getLocation(changeEntryPath);
      // Collect reassignments
      changeSetName = (String)pathChangelists.get(changeEntryPath);
      // With a recorded changelist name, the change set for that name is found or created. If the
      // entry is not local only, or the set is not committable, its location is queued in
      // restoredBuckets under that set. Otherwise the entry is marked changed and its file is
      // queued in removedFiles for removal from its changelist.
      if (changeSetName != null) {
        final StatusIndexEntry changeSet;
        changeSet = changelists.findOrCreate(new ChangeSetKey(changeSetName, true, false));
        if (!filter.isLocalOnly(changeEntry) || !changeSet.isCommittable()) {
          restoredBuckets.addValue(changeSet, location);
        } else {
          changedPaths.add(location);
          removedFiles.add(changeEntry.getNode().toFile());
        }
      } else {
        // With no recorded name, a known location is marked changed when it has no change set, or
        // when it is local only in a committable set. Otherwise its file is bucketed under the
        // set's message for reassignment. A location not known before is always marked changed.
        if (originalPaths.contains(location)) {
          final StatusIndexEntry changeSet;
          changeSet = changelists.findByItem(location);
          if (changeSet == null || filter.isLocalOnly(changeEntry) && changeSet.isCommittable()) {
            changedPaths.add(location);
          } else {
            changelistBuckets.addValue(changeSet.getMessage(), location.toFile());
          }
        } else {
          changedPaths.add(location);
        }
      }
    }
    return true;
  }
}
