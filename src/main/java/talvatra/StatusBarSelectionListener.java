/*
 * Selection listener on the notification entry; selecting it opens the manual popup, which does
 * nothing while no notifications are pending.
 */
package talvatra;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StatusBarSelectionListener extends SelectionAdapter {
  final NotificationStatusBar statusBar;

  StatusBarSelectionListener(NotificationStatusBar statusBar) {
    this.statusBar = statusBar;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    statusBar.showManualPopup();
  }
}
