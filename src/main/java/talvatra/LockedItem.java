/*
 * Recognizes a conflict group: a text-modified target location plus three members without a
 * revision (-1) whose paths extend the target's path with suffixes starting with .base, .local and
 * .repository. find checks the target first, then scans the other members and records one location
 * for each suffix. It returns null unless all three are found, and the resulting object only holds
 * the four locations.
 */
package talvatra;

import java.util.Iterator;
import java.util.Map;

import com.miratra.svn.status.VersionedEntryStatus;
import org.jetbrains.annotations.Nullable;

public final class LockedItem {
  private final RepositoryLocation target;
  private final RepositoryLocation base;
  private final RepositoryLocation local;
  private final RepositoryLocation repository;

  /**
   * Members maps locations to statuses, and the target's own status must be among them.
   */
  @Nullable
  public static LockedItem find(RepositoryLocation location, Map members) {
    // Try to locate the members and check for completeness.
    final VersionedEntryStatus target;
    target = (VersionedEntryStatus)members.get(location);
    if (target == null) return null;
    if (!Boolean.TRUE.equals(target.getTextModified())) return null;

    // Start processing if we have a chance.
    RepositoryLocation base;
    RepositoryLocation local;
    RepositoryLocation repository;
    base = null;
    local = null;
    repository = null;
    for (final Iterator i = members.keySet().iterator(); i.hasNext();) {
      final RepositoryLocation member;
      final VersionedEntryStatus memberStatus;
      String memberPath;
      String suffix;
      member = (RepositoryLocation)i.next();
      memberStatus = (VersionedEntryStatus)members.get(member);
      // Identity comparison skips the target itself.
      if (member == location) continue;
      if (memberStatus == null) continue;
      // Only members without a revision can complete the group.
      if (memberStatus.getRevision() != -1) continue;
      memberPath = member.getPathString();
      if (!memberPath.startsWith(location.getPathString())) continue;
      // For example, target a/f.txt and member a/f.txt.local give the suffix .local.
      suffix = memberPath.substring(location.getPathString().length());
      // When two members share a suffix kind, the one visited later in the map's iteration order
      // wins.
      if (suffix.startsWith(".base"))
        base = member;
      else if (suffix.startsWith(".local"))
        local = member;
      else if (suffix.startsWith(".repository"))
        repository = member;
    }
    if (base == null || local == null || repository == null) return null;
    return new LockedItem(location, base, local, repository);
  }

  private LockedItem(RepositoryLocation target, RepositoryLocation base, RepositoryLocation local,
                     RepositoryLocation repository) {
    this.target = target;
    this.base = base;
    this.local = local;
    this.repository = repository;
  }

  public RepositoryLocation getTarget() {
    return target;
  }

  public RepositoryLocation getBase() {
    return base;
  }

  public RepositoryLocation getLocal() {
    return local;
  }

  public RepositoryLocation getRepository() {
    return repository;
  }
}
