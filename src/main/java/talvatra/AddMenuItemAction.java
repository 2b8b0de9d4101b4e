/*
 * Opens a NameInputDialog for the new menu's name; NewItemHandler handles the confirmed choice by
 * adding a submenu to the editor's tree.
 */
package talvatra;

class AddMenuItemAction extends Action
{
  final MenuStructureEditor editor;

  AddMenuItemAction(MenuStructureEditor editor) {
    this.editor = editor;
  }

  @Override
  protected void populate() {
    final NameInputDialog dialog = new NameInputDialog("", "Add Menu", "Add a menu", "Enter the name of the new menu.", "Name", "Add", editor.settings);
    dialog.open(new NewItemHandler(this, dialog));
  }
}
