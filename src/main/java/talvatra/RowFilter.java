/*
 * Selection listener that, when the viewer's input tree has children, follows first children down
 * to an entry, takes that entry's parent and expands it through an ExpandDeepTask. The expansion
 * is skipped when lastSelected equals that parent.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

public class RowFilter implements TreeViewerSelectionListener {
  ValueTreeNode lastSelected;

  public void onSelectionChanged(TreeViewerBase source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    ValueTreeNode root = (ValueTreeNode)source.getInput();
    // Nothing to do for a missing or childless input.
    if (root == null || !root.hasChildren()) {
      return;
    }

    // Follows first children down. A ChangedPathNode leaf is first lifted to its parent, so for group >
    // entry > path, leaf becomes entry and parent becomes group.
    ValueTreeNode leaf = firstLeaf(root);
    if (leaf.requireValue() instanceof ChangedPathNode) {
      leaf = unwrapNode(leaf);
    }
    // Without a changed path underneath, for example root > entry, the parent is the root itself.
    ValueTreeNode parent = unwrapNode(leaf);
    if (lastSelected != null && lastSelected.equals(parent)) {
      return;
    }

    if ((leaf.getParent() == null)) {
      return;
    }

    SwtThreads.runNowOrAsync(new ExpandDeepTask(this, source, parent));
  }

  /**
   * Descends through the first child at each level until it reaches a node without children; a
   * node that has none is returned as is.
   */
  private static ValueTreeNode firstLeaf(ValueTreeNode node) {
    if (node == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (node.hasChildren()) {
      ValueTreeNode result = firstLeaf((ValueTreeNode)node.getChildren().get(0));
      if (result != null) {
        return result;
      }
    } else if (node != null) {
      return node;
    }
    throw new IllegalStateException("@NotNull method must not return null");
  }

  /**
   * Returns the node's parent, cast to ValueTreeNode and passed through Diagnostics.checkNotNull.
   */
  private static ValueTreeNode unwrapNode(ObservableTreeNode node) {
    ValueTreeNode result = Diagnostics.checkNotNull((ValueTreeNode)node.getParent());
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }
}
