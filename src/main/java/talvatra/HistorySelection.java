package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the history rows out of the output tree's selection.
 */
final class HistorySelection {
  private HistorySelection() {
  }

  @Nullable
  public static ChangeMessage getEntry(@NotNull CopyableTree tree) {
    // A disposed tree counts as having no selection and is not queried.
    ObservableTreeNode node = tree.isDisposed() ? null : tree.getSelectedNode();
    // Only message rows carry an entry. A selected commit row or any other row gives null.
    return node instanceof OutputSession.Message ? ((OutputSession.Message) node).getChange() : null;
  }

  /**
   * The selected entries in tree order; with includeDescendants also the entries below each
   * selected row, each entry once.
   */
  @NotNull
  public static List getEntries(@NotNull CopyableTree tree, boolean includeDescendants) {
    List result = new ArrayList();
    if (tree.isDisposed()) {
      return result;
    }
    // The sorted selection yields rows in tree order, which sets the order of the result.
    for (Iterator iterator = tree.getSortedSelection().iterator(); iterator.hasNext(); ) {
      collect((ObservableTreeNode) iterator.next(), includeDescendants, result);
    }
    return result;
  }

  /**
   * The commit row that is selected or holds the selected row.
   */
  @Nullable
  public static HistoryCommit getCommit(@NotNull CopyableTree tree) {
    ObservableTreeNode node = tree.getSelectedNode();
    // Walks up from the selected row. A message row yields the commit above it, and no selection
    // gives null.
    while (node != null && !(node instanceof HistoryCommit)) {
      node = node.getParent();
    }
    return (HistoryCommit) node;
  }

  @Nullable
  public static HistoryNode getNode(@NotNull CopyableTree tree) {
    HistoryCommit commit = getCommit(tree);
    return commit != null ? commit.getNode() : null;
  }

  private static void collect(ObservableTreeNode node, boolean includeDescendants, List result) {
    final ChangeMessage change = node instanceof OutputSession.Message ? ((OutputSession.Message) node).getChange() : null;
    // The duplicate check lets a change reached from both a selected row and its selected parent
    // appear once.
    if (change != null && !result.contains(change)) {
      result.add(change);
    }
    // Children are collected with includeDescendants true, so the whole subtree is taken.
    if (includeDescendants) {
      for (Iterator iterator = node.getChildren().iterator(); iterator.hasNext(); ) {
        collect((ObservableTreeNode) iterator.next(), true, result);
      }
    }
  }
}
