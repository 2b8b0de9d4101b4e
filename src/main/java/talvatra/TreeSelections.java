package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the tree nodes that stand for given values.
 */
final class TreeSelections {

  /**
   * The node of the tree that holds the value; the tree's input when the value is not listed.
   */
  @Nullable
  public static TreeNode2 pathTo(@NotNull TreeViewerBase tree, @Nullable Object value) {
    final TreeNode2 input = tree.getInput();
    final ValueNode2 node = input instanceof ValueNode2 ? ValueNode2.findByValue((ValueNode2) input, value) : null;
    return node != null ? node : input;
  }

  private TreeSelections() {
  }
}
