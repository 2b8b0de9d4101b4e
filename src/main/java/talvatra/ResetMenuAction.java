package talvatra;

/**
 * Shows the default structure in the menu tree again; it is kept once the structure is committed.
 */
final class ResetMenuAction extends Action
{
  private final MenuStructureEditor editor;

  ResetMenuAction(MenuStructureEditor editor) {
    this.editor = editor;
  }

  @Override
  protected void execute() {
    // Only the tree is refilled. Nothing is committed here.
    editor.populateTree(editor.defaults);
  }
}
