/*
 * Delayed retry that opens the automatic notification popup once conditions allow. It reschedules
 * itself every 500 ms while the shell is hidden or has child shells such as dialogs. It stops for
 * good if the shell is disposed, the anchor is hidden or a popup already exists. Once all checks
 * pass, it counts consecutive passes at 100 ms intervals and opens the popup on the tenth, about
 * 900 ms later. Any 500 ms reschedule resets the count.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.SwtThreads;

class PopupRetryTask implements Runnable {
  final Shell shell;
  final Control anchor;
  final List notifications;
  final NotificationRefreshTask refresher;

  private int attempts;

  PopupRetryTask(NotificationRefreshTask refresher, Shell shell, Control anchor, List notifications) {
    this.refresher = refresher;
    this.shell = shell;
    this.anchor = anchor;
    this.notifications = notifications;
  }

  public void run() {
    if (shell.isDisposed()) {
      return;
    }

    if (!shell.isVisible()) {
      NotificationStatusBar.LOG.debug("shell not (yet) visible, try again later");
      attempts = 0;
      SwtThreads.runAfterDelay(500, this);
      return;
    }

    if (!anchor.isVisible()) {
      return;
    }

    if (refresher.statusBar.popup != null) {
      return;
    }

    if (shell.getShells().length > 0) {
      NotificationStatusBar.LOG.debug("there are dialogs, try again later");
      attempts = 0;
      SwtThreads.runAfterDelay(500, this);
      return;
    }

    attempts++;
    // Wait a while after the shell became visible before showing the popup
    if (attempts < 10) {
      SwtThreads.runAfterDelay(100, this);
      return;
    }

    refresher.statusBar.showAutoPopup(notifications, anchor);
  }
}
