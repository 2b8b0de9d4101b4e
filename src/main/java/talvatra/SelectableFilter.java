/*
 * Filter over tree nodes that rejects nodes holding an EntryNode and accepts any other value,
 * including groups and changed paths.
 */
package talvatra;

class SelectableFilter implements Filter {
  final TransactionView owner;

  SelectableFilter(TransactionView owner) {
    this.owner = owner;
  }

  public boolean isSelectable(ValueTreeNode node) {
    if (node == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    return !(node.getValue() instanceof EntryNode);
  }

  public boolean matches(Object node) {
    return isSelectable((ValueTreeNode)node);
  }
}
