/*
 * Defines a closed set of change kinds as static instances, with a factory that maps an SVNKit
 * status type plus a properties flag to one of them. Each instance has a key returned by toString,
 * a display label returned by getValue, and a sort rank used by compareTo.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.SVNStatusType;

class ChangeType implements com.miratra.app.gui.Named, Comparable {
  /**
   * STATUS_MODIFIED becomes MODIFIED_PROPS or MODIFIED; STATUS_ADDED becomes ADDED; STATUS_DELETED
   * becomes REMOVED. STATUS_NONE and STATUS_NORMAL become UNCHANGED_PROPS or UNCHANGED. For
   * example, NORMAL with properties modified yields UNCHANGED_PROPS. COPIED, REPLACED and
   * UNCOMMITTABLE are never returned from here.
   */
  public static ChangeType of(SVNStatusType changeStatus, boolean propertiesModified) {
    if (changeStatus == SVNStatusType.STATUS_MODIFIED) {
      if (propertiesModified)
        return MODIFIED_PROPS;
      else
        return MODIFIED;
    }
    if (changeStatus == SVNStatusType.STATUS_ADDED)
      return ADDED;
    if (changeStatus == SVNStatusType.STATUS_DELETED)
      return REMOVED;

    Diagnostics.check(changeStatus == SVNStatusType.STATUS_NONE || changeStatus == SVNStatusType.STATUS_NORMAL);

    if (propertiesModified)
      return UNCHANGED_PROPS;
    else
      return UNCHANGED;
  }

  public static final ChangeType ADDED =
      new ChangeType("added", "Added", 0);
  public static final ChangeType REMOVED =
      new ChangeType("removed", "Removed", 1);
  /**
   * Three instances share the key "modified" and differ only in label and rank.
   */
  public static final ChangeType MODIFIED_PROPS =
      new ChangeType("modified", TableLabels.getModifiedContentAndPropsLabel(), 2);
  public static final ChangeType MODIFIED =
      new ChangeType("modified", "Modified", 3);
  public static final ChangeType UNCHANGED_PROPS =
      new ChangeType("modified", TableLabels.getModifiedPropsOnlyLabel(), 4);
  public static final ChangeType UNCHANGED =
      new ChangeType("unchanged", "Unchanged", 5);
  public static final ChangeType COPIED =
      new ChangeType("copied", "Copied", 6);
  public static final ChangeType REPLACED =
      new ChangeType("replaced", "Replaced", 7);
  public static final ChangeType UNCOMMITTABLE =
      new ChangeType("uncommittable", "Uncommittable", 8);

  /**
   * Returned by toString; not unique across instances.
   */
  private final String typeKey;
  private final String label;
  /**
   * The only ordering used by compareTo; for example ADDED (0) sorts before MODIFIED (3).
   */
  private final int sortOrder;

  private ChangeType(String typeKey, String label, int sortOrder) {
    this.typeKey = typeKey;
    this.label = label;
    this.sortOrder = sortOrder;
  }

  public String getValue() {
    return label;
  }

  /**
   * Casts, so comparing with a non-ChangeType throws ClassCastException.
   */
  public int compareTo(Object obj) {
    final ChangeType other = (ChangeType)obj;

    return CompareUtils.compareInts(sortOrder, other.sortOrder);
  }

  @Override
  public String toString() {
    return typeKey;
  }
}
