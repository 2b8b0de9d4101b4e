package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Moves the selected available items into the menu tree, before the selected node.
 */
final class AddItemsAction extends TableSelectionAction
{
  private final MenuStructureEditor editor;

  AddItemsAction(MenuStructureEditor editor, TableSelectionTracker tracker) {
    super(tracker);
    this.editor = editor;
  }

  @Override
  protected void execute() {
    // Copies the selection first, so removing rows from the available tree cannot disturb the
    // iteration.
    final List selected = new ArrayList(tracker.getSelection());
    for (Iterator it = selected.iterator(); it.hasNext();) {
      final AvailableItem item = (AvailableItem) it.next();
      editor.addItem(new MenuElement(item.getActionId()));
      editor.availableTree.getRows().remove(item);
    }
  }
}
