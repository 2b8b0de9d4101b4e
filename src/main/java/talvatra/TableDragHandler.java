package talvatra;

import java.util.List;

/**
 * Lets the selected available items of the menu editor be dragged into the menu tree.
 */
final class TableDragHandler
{
  private final MenuStructureEditor editor;

  TableDragHandler(MenuStructureEditor editor) {
    this.editor = editor;
  }

  /**
   * Returning false for an empty selection vetoes the drag; rows must not be null.
   */
  public boolean canDrag(List rows) {
    return !rows.isEmpty();
  }
}
