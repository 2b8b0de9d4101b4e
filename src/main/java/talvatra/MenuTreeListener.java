package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Shows each submenu of the menu tree expanded, with its entries, as soon as it appears.
 */
final class MenuTreeListener implements NodeChangeListener
{
  private final MenuStructureEditor editor;

  MenuTreeListener(MenuStructureEditor editor) {
    this.editor = editor;
  }

  public void onAdded(@NotNull ObservableTreeNode node) {
    // Expanded as it is added, so its entries show without a click.
    if (node instanceof MenuTreeNode && ((MenuTreeNode) node).isMenu()) {
      editor.menuTree.setExpanded(node, true);
    }
  }

  /**
   * Nothing to undo on removal.
   */
  public void onRemoved(@NotNull ObservableTreeNode node) {
  }
}
