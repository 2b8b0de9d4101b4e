/*
 * Maps the remote contents status and remote properties status of an entry to one of five ranked
 * constants, and merges the two by keeping the lower rank. Ranks come from a counter in
 * declaration order: obstructed 0, added 1, removed 2, modified 3, unchanged 4. The upper-case
 * fields are aliases for the same instances, so comparing with either name gives the same result.
 */
package talvatra;

import com.miratra.app.gui.Named;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNRemoteStatus;

/** State of an entry relative to its remote counterpart. */
public final class RemoteStatus implements Named, Comparable {

  private static int nextOrdinal = 0;

  public static final RemoteStatus obstructed = new RemoteStatus("Obstructed", nextOrdinal++);
  public static final RemoteStatus added = new RemoteStatus("Added", nextOrdinal++);
  public static final RemoteStatus removed = new RemoteStatus("Removed", nextOrdinal++);
  public static final RemoteStatus modified = new RemoteStatus("Modified", nextOrdinal++);
  public static final RemoteStatus unchanged = new RemoteStatus("Unchanged", nextOrdinal++);

  /**
   * Each alias refers to the same object as its lower-case constant, so == holds between them.
   */
  public static final RemoteStatus CONFLICTED = obstructed;
  public static final RemoteStatus WILL_BE_ADDED = added;
  public static final RemoteStatus REMOVED = removed;
  public static final RemoteStatus UNCHANGED = unchanged;

  public static boolean isChanged(final RemoteStatus status) {
    // A null status counts as not changed.
    return status != null && status != unchanged;
  }

  public static boolean isRemoteChange(final RemoteStatus status) {
    return isChanged(status);
  }

  public static RemoteStatus fromRemoteStatus(final SVNRemoteStatus remoteStatus) {
    final RemoteStatus contentsStatus = fromStatusType(remoteStatus.getRemoteContentsStatus());
    final RemoteStatus propertiesStatus = fromStatusType(remoteStatus.getRemotePropertiesStatus());
    // The lower rank wins, and properties win a tie. For contents modified (3) and properties
    // added (1) the result is added. For contents removed (2) and properties unchanged (4) the
    // result is removed.
    if (propertiesStatus != null && propertiesStatus.rank <= contentsStatus.rank)
      return propertiesStatus;
    return contentsStatus;
  }

  private final String label;
  private final int rank;

  private RemoteStatus(final String label, final int rank) {
    this.label = label;
    this.rank = rank;
  }

  public String getValue() {
    return label;
  }

  public int compareRank(final RemoteStatus other) {
    return CompareUtils.compareInts(rank, other.rank);
  }

  @Override
  public String toString() {
    return label;
  }

  /**
   * NONE and NORMAL both map to unchanged. Any type not listed, including null, falls through to
   * modified.
   */
  private static RemoteStatus fromStatusType(final SVNStatusType status) {
    if (status == SVNStatusType.STATUS_NONE)
      return unchanged;
    else if (status == SVNStatusType.STATUS_ADDED)
      return added;
    else if (status == SVNStatusType.STATUS_DELETED)
      return removed;
    else if (status == SVNStatusType.STATUS_NORMAL)
      return unchanged;
    else if (status == SVNStatusType.STATUS_OBSTRUCTED)
      return obstructed;
    else
      return modified;
  }

  @Override
  public int compareTo(final Object obj) {
    return compareRank((RemoteStatus)obj);
  }

}
