/*
 * Tree action that sends the selected menu nodes to MenuStructureEditor.refreshAvailable. Both the
 * enabled check and the removal read the editor's tree selection, not the tracker they are given.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class RemoveMenuItemAction extends TreeSelectionAction
{
  final MenuStructureEditor editor;

  RemoveMenuItemAction(MenuStructureEditor editor, TreeSelectionTracker selectionTracker) {
    super(selectionTracker);
    this.editor = editor;
  }

  /**
   * Enabled only for a non-empty selection with no placeholder, which also meets
   * refreshAvailable's non-empty precondition.
   */
  protected boolean isRemovable(@NotNull TreeSelectionTracker helper) {
    List selected = editor.menuTree.getSelectionList();
    if (selected.isEmpty()) {
      return false;
    }
    for (Iterator it = selected.iterator(); it.hasNext();) {
      final MenuTreeNode node = (MenuTreeNode) it.next();
      if (node.isPlaceholder()) {
        return false;
      }
    }
    return true;
  }

  protected void removeSelected(@NotNull TreeSelectionTracker helper) {
    final List selected = editor.menuTree.getSelectionList();
    editor.refreshAvailable(selected);
  }

  @Override
  protected void perform(Object o) {
    removeSelected((TreeSelectionTracker) o);
  }

  @Override
  protected boolean isEnabled(Object o) {
    return isRemovable((TreeSelectionTracker) o);
  }
}
