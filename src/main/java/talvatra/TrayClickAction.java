/*
 * Listener that runs the stored action on each event it receives, here the tray item's default
 * selection; the event itself is ignored.
 */
package talvatra;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class TrayClickAction implements Listener
{
  TrayClickAction(SystemTrayIcon owner, Runnable action)
  {
    this.owner = owner;
    this.action = action;
  }

  public void handleEvent(Event event)
  {
    this.action.run();
  }

  final Runnable action;
  final SystemTrayIcon owner;
}
