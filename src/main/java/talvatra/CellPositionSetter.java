/*
 * Scroll listener that writes the scrolled position into the tracker's status label.
 */
package talvatra;

class CellPositionSetter implements ScrollListener {
  final CellPositionTracker owner;

  CellPositionSetter(CellPositionTracker owner) {
    this.owner = owner;
  }

  public void scrolled(int row, int column) {
    // Adds one to each index, so row 0 and column 4 show as 1:5.
    owner.store.setValue(owner.formatKey(row + 1, column + 1));
  }
}
