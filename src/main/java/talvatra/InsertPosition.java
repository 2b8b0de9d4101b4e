package talvatra;

/**
 * Where a new item goes in a list model: before the selected row, or at the end when no row is
 * selected (index -1); the depth is the level of the list below its root.
 */
final class InsertPosition {
  InsertPosition(TreeModelBase model, int depth) {
    this.model = model;
    this.depth = depth;
  }

  public int getIndex() {
    final TableController controller = model.getController();
    // With no controller there is no selection, so the item is appended.
    return controller == null ? -1 : controller.getSelectionIndex();
  }

  public int getDepth() {
    return depth;
  }

  public boolean isValid() {
    final int index = getIndex();
    // Both -1 and size are allowed: with 3 rows, -1 to 3 are valid.
    return index >= -1 && index <= model.getModel().size();
  }

  private final TreeModelBase model;
  private final int depth;
}
