package talvatra;

import com.miratra.app.gui.SwtThreads;

/**
 * Expands the branch around the first leaf of the tree, once per distinct parent node.
 */
public class RowFilter implements SelectionListener5 {
  ValueNode2 lastSelected;

  public void onSelectionChanged(TreeViewerBase source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    ValueNode2 root = (ValueNode2)source.getInput();
    if (root == null || !root.hasChildren()) {
      return;
    }

    // Follows first children down. A PathNode2 leaf is first lifted to its parent, so for group >
    // entry > path, leaf becomes entry and parent becomes group.
    ValueNode2 leaf = firstLeaf(root);
    if (leaf.requireValue() instanceof PathNode2) {
      leaf = unwrapNode(leaf);
    }
    ValueNode2 parent = unwrapNode(leaf);
    if (lastSelected != null && lastSelected.equals(parent)) {
      return;
    }

    if ((leaf.getParent() == null)) {
      return;
    }

    // Expansion is deferred to the SWT thread, and lastSelected is only set when it runs, so calls
    // before that may queue it again.
    SwtThreads.runNowOrAsync(new SelectionNotifier5(this, source, parent));
  }

  /**
   * Depth-first along first children only; never returns null.
   */
  private static ValueNode2 firstLeaf(ValueNode2 node) {
    if (node == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (node.hasChildren()) {
      ValueNode2 result = firstLeaf((ValueNode2)node.getChildren().get(0));
      if (result != null) {
        return result;
      }
    } else if (node != null) {
      return node;
    }
    throw new IllegalStateException("@NotNull method must not return null");
  }

  private static ValueNode2 unwrapNode(TreeNode2 node) {
    ValueNode2 result = Diagnostics.checkNotNull((ValueNode2)node.getParent());
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }
}
