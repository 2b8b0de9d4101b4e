package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.svn.status.VersionedEntryStatus;
import org.jetbrains.annotations.Nullable;

/**
 * Collects copied or unversioned entries and finds conflict groups among them.
 */
public final class LockCollector {
  private final Map statuses;

  public LockCollector() {
    statuses = new HashMap();
  }

  public void recordStatus(RepositoryLocation location, VersionedEntryStatus status) {
    // Keeps only entries that are text-modified or have no revision; any other entry is dropped.
    if (!Boolean.TRUE.equals(status.getTextModified()) && status.getRevision() != -1) return;
    statuses.put(location, status);
  }

  /**
   * Determines all conflict groups. Whenever there are multiple paths with an identical prefix and they
   * complement a base path with ".base", ".local" and ".repository", and the base path is marked as copied,
   * we have a conflict group.
   */
  public Set findConflictGroups() {
    final List locations;
    locations = new ArrayList(statuses.keySet());
    // Grouping assumes the sort puts a path directly before the paths it prefixes.
    Collections.sort(locations, RepositoryLocationComparator.INSTANCE);
    final Set result;
    result = new HashSet();
    // Now iterate over the sorted paths and identify conflict groups.
    RepositoryLocation previousBase;
    Map members;
    previousBase = null;
    members = new HashMap();
    for (final Iterator i = locations.iterator(); i.hasNext();) {
      final RepositoryLocation location;
      location = (RepositoryLocation)i.next();
      // A group runs while each path string starts with the base's path string. For example,
      // "a.txt", "a.txt.base", "a.txt.local" and "a.txt.repository" form one group with base
      // "a.txt".
      if (previousBase == null || !location.getPathString().startsWith(previousBase.getPathString())) {
        addConflictGroup(previousBase, members, result);
        previousBase = location;
        // Cleared before the put below, so the new base is a member of its own group.
        members.clear();
      }
      members.put(location, statuses.get(location));
    }
    // Flushes the last group, which the loop never closes.
    addConflictGroup(previousBase, members, result);
    return result;
  }

  private static void addConflictGroup(@Nullable RepositoryLocation location, Map members,
                                       Set result) {
    final LockedItem group;
    // A group needs its base and at least one other member. A full match needs four.
    if (location == null || members.size() < 2) return;
    group = LockedItem.find(location, members);
    if (group != null)
      result.add(group);
  }
}
