package talvatra;

/**
 * Asks for a name and adds a new, empty submenu.
 */
class AddMenuItemAction extends Action
{
  final MenuStructureEditor editor;

  AddMenuItemAction(MenuStructureEditor editor) {
    this.editor = editor;
  }

  @Override
  protected void populate() {
    final MenuNameDialog dialog = new MenuNameDialog(editor.settings);
    dialog.open(new NewItemHandler(this, dialog));
  }
}
