/*
 * Renames a single selected property row through runMove, passing a task that settles the row
 * afterwards.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class PropertyRenameHandler extends MoveToEndAction {

  public PropertyRenameHandler(ViewPanel viewer) {
    super(viewer.getSelectionProvider(), viewer);
  }

  @Override
  protected void moveToEnd(@NotNull RowSelection selection) {
    // The move works on exactly one selected row.
    FileContent property = (FileContent) Diagnostics.checkNotNull(selection.getSingle());
    // The name is captured before the move so that the task can tell whether it changed.
    String originalName = property.getName();
    Runnable task = new PropertyRenameTask(this, originalName, property);
    runMove(selection, task);
  }

  @Override
  protected void performAction(Object selection) {
    moveToEnd((RowSelection) selection);
  }

}
