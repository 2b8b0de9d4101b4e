package talvatra;

/**
 * Told when the selection of the available items changes: the selection of the menu tree is
 * cleared, so that only one of the two lists shows a selection.
 */
final class AvailableItemsHandler implements Notifier
{
  private final MenuStructureEditor editor;
  private final boolean keepTreeSelection;

  AvailableItemsHandler(MenuStructureEditor editor, boolean keepTreeSelection) {
    this.editor = editor;
    this.keepTreeSelection = keepTreeSelection;
  }

  public void notifyChange() {
    // The tree may not exist yet when the list first reports a change.
    if (keepTreeSelection || editor.menuTree == null) {
      return;
    }
    // Clearing it leaves the available list as the only one with a selection.
    editor.menuTree.setSelectedNode(null);
  }
}
