/*
 * Dispose listener that removes a value listener from a RelativeDateFormatter when the widget it
 * is attached to is disposed, so the formatter no longer notifies a listener for a widget that is
 * gone.
 */
package talvatra;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeDetacher implements DisposeListener {
  final RelativeDateFormatter source;
  final com.miratra.app.gui.ValueListener listener;
  final TransactionView owner;

  DisposeDetacher(TransactionView owner, RelativeDateFormatter source, com.miratra.app.gui.ValueListener listener) {
    this.owner = owner;
    this.source = source;
    this.listener = listener;
  }

  public void widgetDisposed(DisposeEvent e) {
    source.removeListener(listener);
  }
}
