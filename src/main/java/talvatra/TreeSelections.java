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
  public static ObservableTreeNode pathTo(@NotNull TreeViewerBase tree, @Nullable Object value) {
    final ObservableTreeNode input = tree.getInput();
    // Only a ValueTreeNode input is searched; any other input is returned unchanged.
    final ValueTreeNode node = input instanceof ValueTreeNode ? ValueTreeNode.findByValue((ValueTreeNode) input, value) : null;
    // Null only when the tree has no input at all.
    return node != null ? node : input;
  }

  private TreeSelections() {
  }
}
