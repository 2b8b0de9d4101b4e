/*
 * Deletes the selected property rows from the editor, then restores a selection at or near the old
 * position.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class PropertyRemovalHandler extends DeleteEntryAction {

  public PropertyRemovalHandler(ViewPanel viewer) {
    super(viewer.getSelectionProvider(), viewer);
  }

  @Override
  protected void removeEntries(@NotNull RowSelection selection) {
    int index = getTable().getMinSelectionIndex();
    Set removals = new HashSet();
    for (Object item : selection.getItems()) {
      FileContent content = (FileContent) item;
      // Rows without base content are removed outright. Rows with base content stay in the table
      // and are updated with null content instead.
      if (content.getBaseContent() == null) {
        removals.add(content);
      }
      else {
        content.update(null, false);
      }
    }

    ObservableList rows = ((ViewModel) getViewer().getModel()).getRows();
    if (removals.size() > 0) {
      rows.removeAll(removals);
    }
    else {
      // When no row was removed, the in-place updates still need a change event.
      rows.fireChanged();
    }

    if (rows.size() > 0) {
      // Example: with the first selected index 3 and two rows left, the last row, index 1, is
      // selected.
      if (rows.size() > index) {
        getTable().selectRow(index);
      }
      else {
        getTable().selectRow(rows.size() - 1);
      }
    }
  }

  @Override
  protected void performAction(Object selection) {
    removeEntries((RowSelection) selection);
  }

}
