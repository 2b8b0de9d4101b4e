package talvatra;

/**
 * Moves the selected node of the menu tree one place up or down among its siblings.
 */
final class MoveItemAction extends Action
{
  private final MenuStructureEditor editor;
  private final boolean up;

  MoveItemAction(MenuStructureEditor editor, boolean up) {
    this.editor = editor;
    this.up = up;
    setName(up ? "Move Up" : "Move Down");
    setDescription("");
  }

  @Override
  protected boolean isEnabled() {
    final MenuTreeNode node = editor.menuTree != null ? (MenuTreeNode) editor.menuTree.getSelectedNode() : null;
    // Placeholders and nodes without a parent cannot move.
    if (node == null || node.isPlaceholder() || node.getParent() == null) {
      return false;
    }
    final MenuTreeNode parent = (MenuTreeNode) node.getParent();
    // The neighbour's index must stay within 0..childCount-1, so the first child cannot move up
    // and the last cannot move down.
    final int index = parent.indexOf(node) + (up ? -1 : 1);
    return index >= 0 && index < parent.getChildCount();
  }

  @Override
  protected void execute() {
    final MenuTreeNode node = (MenuTreeNode) editor.menuTree.getSelectedNode();
    final MenuTreeNode parent = (MenuTreeNode) node.getParent();
    final int index = parent.indexOf(node);
    // After the removal, index - 1 or index + 1 in the shorter list swaps the node with its
    // neighbour: moving b down in [a,b,c] gives [a,c], then [a,c,b].
    parent.remove(node);
    parent.insert(up ? index - 1 : index + 1, node);
    editor.menuTree.setSelectedNode(node);
    editor.menuTree.reveal(node);
  }
}
