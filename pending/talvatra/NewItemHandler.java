package talvatra;

/**
 * On confirm, adds a submenu named from the dialog value and selects it in the tree.
 */
class NewItemHandler extends DialogHandler
{
  final MenuNameDialog dialog;
  final AddMenuItemAction action;

  NewItemHandler(AddMenuItemAction action, MenuNameDialog dialog) {
    this.action = action;
    this.dialog = dialog;
  }

  @Override
  protected void onPrimary() {
    final MenuTreeNode newNode = action.editor.addItem(new SubMenuElement(new MenuDefinition(dialog.onValueChanged())));
    action.editor.menuTree.selectAndReveal(newNode, true);
  }
}
