/*
 * Sortable column that shows and orders compare rows by whether their properties are modified.
 * formatValue and compare cast each row to CompareFileNode and its node to ChangeNode, so any
 * other row type raises ClassCastException.
 */
package talvatra;

final class NodeKindComparator extends SortedColumn {
  public NodeKindComparator() {
    super(CompareMessages.getPropertiesLabel());
  }

  public String kindLabel(CompareFileNode node) {
    if (node == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null"
      );
    } else {
      // A node with modified properties shows the MODIFIED value; any other node shows the
      // UNCHANGED value.
      return ((ChangeNode) node.getNode()).isPropertiesModified() ? ChangeType.MODIFIED.getValue() : ChangeType.UNCHANGED.getValue();
    }
  }

  public int compareKinds(CompareFileNode a, CompareFileNode b, boolean descending) {
    if (a == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null"
      );
    } else if (b == null) {
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null"
      );
    } else {
      // The two flags are ordered with compareNullsLast, and that result is passed with descending
      // to compareDirected.
      return CompareUtils.compareDirected(
          CompareUtils.compareNullsLast(
              ((ChangeNode) a.getNode()).isPropertiesModified(),
              ((ChangeNode) b.getNode()).isPropertiesModified()
          ),
          descending
      );
    }
  }

  @Override
  public String formatValue(Object row) {
    return kindLabel((CompareFileNode) row);
  }

  public int compare(Object a, Object b, boolean descending) {
    return compareKinds((CompareFileNode) a, (CompareFileNode) b, descending);
  }
}
