/*
 * Supplies fixed English labels for status table columns and builds the texts for copy and move
 * actions. Most methods return constant strings, while the default label comes from UiStrings2.
 * The two describe methods build a phrase from the action, the entries and the target path.
 */
package talvatra;

import java.util.List;

public final class TableLabels {
  public static String getLastChangedLabel() {
    return "Last Changed";
  }

  public static String getCopyFromLabel() {
    return "Copy From";
  }

  public static String getExtLabel() {
    return "Ext.";
  }

  public static String getLastAuthorLabel() {
    return "Last Author";
  }

  public static String getRevisionLabel() {
    return "Revision";
  }

  public static String getLastRevLabel() {
    return "Last Rev.";
  }

  public static String getLocalStateLabel() {
    return "Local State";
  }

  public static String getLockLabel() {
    return "Lock";
  }

  public static String getRemoteStateLabel() {
    return "Remote State";
  }

  public static String getFileTimeLabel() {
    return "File Time";
  }

  public static String getAttrsLabel() {
    return "Attrs.";
  }

  public static String getSizeLabel() {
    return "Size";
  }

  public static String getBranchLabel() {
    return "Branch";
  }

  public static String getChangeSetLabel() {
    return "Change Set";
  }

  /**
   * For example, a copy to the root gives Copy to '/', and a move to a location with path string p
   * gives Move to 'p'. The root is shown as a slash instead of its path string.
   */
  public static String describeCopyOrMoveTarget(final RepositoryLocation targetPath, boolean performCopy) {
    final StringBuilder sb = new StringBuilder();
    if (performCopy) {
      sb.append("Copy");
    } else {
      sb.append("Move");
    }
    sb.append(" to '");
    if (targetPath.isRoot()) {
      sb.append('/');
    } else {
      sb.append(targetPath.getPathString());
    }
    sb.append("'");
    return sb.toString();
  }

  /**
   * A single entry is quoted by its display path, and any other count, zero included, is shown as
   * a number; for example, three entries moved give Move 3 entries to 'target'. Unlike the other
   * describe method, this one uses the display path even for the root and ends with a period.
   */
  public static String describeCopyOrMoveEntries(final RepositoryLocation targetPath,
                                                 final List entryLocations, boolean performCopy) {
    final StringBuilder tooltipBuilder = new StringBuilder();
    if (performCopy) {
      tooltipBuilder.append("Copy ");
    } else {
      tooltipBuilder.append("Move ");
    }
    if (entryLocations.size() == 1) {
      tooltipBuilder.append("'");
      tooltipBuilder.append(((RepositoryLocation)entryLocations.get(0)).getDisplayPath());
      tooltipBuilder.append("'");
    } else {
      tooltipBuilder.append(entryLocations.size());
      tooltipBuilder.append(" entries");
    }
    tooltipBuilder.append(" to '");
    tooltipBuilder.append(targetPath.getDisplayPath());
    tooltipBuilder.append("'.");
    return tooltipBuilder.toString();
  }

  /**
   * The default label is the shared cancel text.
   */
  public static String getDefaultLabel() {
    return UiStrings2.getCancel();
  }

  public static String getDropCancelMessage() {
    return "Cancel the drag-and-drop operation.";
  }

  public static String getModifiedContentAndPropsLabel() {
    return "Modified (content and properties)";
  }

  public static String getModifiedPropsOnlyLabel() {
    return "Modified (properties only)";
  }
}
