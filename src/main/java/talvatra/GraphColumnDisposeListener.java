package talvatra;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Invalidates the graph cache and releases the graph colors when the table is disposed.
 */
class GraphColumnDisposeListener implements DisposeListener {

  final LogGraphColumn
    column;

  GraphColumnDisposeListener(final LogGraphColumn column) {
    this.column = column;
  }

  public void widgetDisposed(final DisposeEvent e) {
    column.graphCache.invalidate();
    column.getColors().dispose();
  }
}
