/*
 * Shows the tray context menu when the tray item reports a menu request, and does nothing once the
 * menu has been disposed.
 */
package talvatra;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

final class TrayMenuOpener implements Listener
{
  TrayMenuOpener(Menu swtMenu)
  {
    this.menu = swtMenu;
  }

  public void handleEvent(Event event)
  {
    if (this.menu.isDisposed()) return;

    this.menu.setVisible(true);
  }

  final Menu menu;
}
