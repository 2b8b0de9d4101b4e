package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Sortable column showing how a file row changed: the change of its content, and whether its
 * properties changed too.
 */
final class ChangeDetailColumn extends SortedColumn {

  public ChangeDetailColumn() {
    super(CompareMessages.getContentLabel());
  }

  public String getDetail(@NotNull CompareFileNode row) {
    final ChangeNode node = (ChangeNode)row.getNode();
    final StringBuilder detail = new StringBuilder();
    // A null content type adds nothing, so a properties-only change shows just the properties
    // label.
    if (node.getContentChangeType() != null) {
      detail.append(node.getContentChangeType().getValue());
    }
    if (node.isPropertiesModified()) {
      // The separator goes in only when content text comes before it.
      if (detail.length() > 0) {
        detail.append(", ");
      }
      detail.append(CompareMessages.getPropertiesLabel());
    }
    return detail.toString();
  }

  @Override
  public String formatValue(Object value) {
    // The value must be a CompareFileNode row, or the cast throws.
    return getDetail((CompareFileNode)value);
  }

  public int compare(Object a, Object b, boolean ascending) {
    // Rows sort by the shown text, so the order follows the labels, not the change types.
    return CompareUtils.compareDirected(getDetail((CompareFileNode)a).compareTo(getDetail((CompareFileNode)b)), ascending);
  }
}
