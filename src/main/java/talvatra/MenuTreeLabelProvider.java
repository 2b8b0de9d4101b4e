package talvatra;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Shows the nodes of the menu tree: actions by their label, submenus by their name.
 */
final class MenuTreeLabelProvider extends LabelProvider
{
  private final MenuStructureEditor editor;

  MenuTreeLabelProvider(MenuStructureEditor editor) {
    this.editor = editor;
  }

  @Override
  public String getText(Object element) {
    final MenuTreeNode node = (MenuTreeNode) element;
    // Checked first, because the placeholder's item is null.
    if (node.isPlaceholder()) {
      return "(empty)";
    }
    if (node.isMenu()) {
      // Submenus show the name of their MenuBuilder.
      return ((SubMenuElement) node.getElement()).getDefinition().getName();
    }
    if (node.isActionItem()) {
      // The label of the matching available item, else the key's string form.
      final AvailableItem item = (AvailableItem) editor.itemsById.get(node.getActionId());
      return item != null ? item.getLabel() : String.valueOf(node.getActionId());
    }
    // Separators show as a line of dashes.
    if (node.getElement().getItem() instanceof MenuBuilder.Separator) {
      return "----------";
    }
    return String.valueOf(node.getElement());
  }
}
