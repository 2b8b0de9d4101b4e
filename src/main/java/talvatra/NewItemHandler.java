/*
 * When the name dialog is confirmed, creates an empty submenu named with the entered text, adds it
 * through the editor's addItem, then selects and reveals it.
 */
package talvatra;

class NewItemHandler extends PrimaryChoiceListener
{
  final NameInputDialog dialog;
  final AddMenuItemAction action;

  NewItemHandler(AddMenuItemAction action, NameInputDialog dialog) {
    this.action = action;
    this.dialog = dialog;
  }

  @Override
  protected void onPrimary() {
    final MenuTreeNode newNode = action.editor.addItem(new SubMenuElement(new MenuBuilder(dialog.getValue())));
    action.editor.menuTree.setSelectedNode(newNode);
    action.editor.menuTree.reveal(newNode);
  }
}
