/*
 * Owns a status bar label that shows a row:column position, and hands out scroll listeners that
 * update it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CellPositionTracker {
  final StatusLabel store;

  public CellPositionTracker(@NotNull StatusBar statusBar) {
    // The label starts with the text 99999:999 until the first scroll event replaces it.
    store = statusBar.addLabel(formatKey(99999, 999));
  }

  @NotNull
  public ScrollListener createSetter() {
    return new CellPositionSetter(this);
  }

  final String formatKey(int row, int column) {
    return row + ":" + column;
  }
}
