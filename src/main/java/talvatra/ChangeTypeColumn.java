/*
 * A sortable table column that shows each file node's change label and orders rows by the node's
 * ChangeType rank. The Object overrides cast to CompareFileNode and delegate to the typed methods.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ChangeTypeColumn extends SortedColumn {
  public static final String columnName = CompareMessages.getModificationLabel();

  public ChangeTypeColumn() {
    super(columnName);
  }

  /**
   * Reads the display label, not the key, so the three "modified" types show distinct text.
   */
  public String getChangeLabel(@NotNull CompareFileNode table) {
    return ((ChangeNode)table.getNode()).getChangeType().getValue();
  }

  /**
   * Ordering comes from ChangeType.compareTo via compareNullsLast, then compareDirected applies
   * the ascending flag. For example, ADDED against MODIFIED compares ranks 0 and 3.
   */
  public int compareChanges(@NotNull CompareFileNode a, @NotNull CompareFileNode b, boolean ascending) {
    return CompareUtils.compareDirected(
        CompareUtils.compareNullsLast(
            ((ChangeNode)a.getNode()).getChangeType(), ((ChangeNode)b.getNode()).getChangeType()), ascending);
  }

  @Override
  public String formatValue(Object value) {
    return getChangeLabel((CompareFileNode)value);
  }

  public int compare(Object a, Object b, boolean ascending) {
    return compareChanges((CompareFileNode)a, (CompareFileNode)b, ascending);
  }
}
