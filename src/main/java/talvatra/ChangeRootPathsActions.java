package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Moves the tree selection to a directory of the project's roots.
 */
public final class ChangeRootPathsActions {
  private ChangeRootPathsActions() {
  }

  /**
   * Selects the deepest directory at or above all items, when it lies below one of the roots and
   * the tree holds it; the flags tell how far the directory and its parent are expanded.
   */
  public static boolean selectCommonDirectory(@NotNull RootList roots, @NotNull Collection items, @NotNull ActionSelection tree,
                                              @NotNull Flags directoryFlags, @NotNull Flags parentFlags, boolean replaceSelection) {
    final DirectoryNodeStatus directory = ModelUtils.findCommonParent(items);
    // No common directory, or one outside every root: nothing changes and false is returned.
    if (directory == null || roots.findRoot(directory.getFile()) == null) {
      return false;
    }
    final ValueTreeNode node = tree.findNode(directory);
    if (node == null) {
      return false;
    }
    // Zero levels leaves the parent as it is; a node with no parent has nothing to expand.
    if (parentFlags.getLevels() > 0 && node.getParent() != null) {
      tree.expand(node.getParent(), parentFlags.getLevels());
    }
    if (directoryFlags.getLevels() > 0) {
      tree.expand(node, directoryFlags.getLevels());
    }
    // Without replaceSelection the node is added to the current selection.
    if (replaceSelection) {
      tree.clearSelection();
    }
    tree.select(node);
    tree.revealSelection();
    return true;
  }
}
