/*
 * Applies a changed notification list to the status bar; NotificationStatusBar.onChanged queues it
 * through SwtThreads.runAsync. It replaces the status bar's pending list. It collects the
 * notifications the filter has not seen (new) and has not viewed (popup candidates), and it picks
 * the entry's icon and tooltip from the highest severity present. It then refreshes an open popup
 * or opens an automatic one. New notifications arm the icon blink unless a manually opened popup
 * is showing. A hidden entry hands the automatic popup to a PopupRetryTask.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.SwtThreads;

class NotificationRefreshTask implements Runnable {
  final List notifications;
  final NotificationStatusBar statusBar;

  NotificationRefreshTask(NotificationStatusBar statusBar, List notifications) {
    this.statusBar = statusBar;
    this.notifications = notifications;
  }

  public void run() {
    // The pending list is rebuilt from scratch each time, so removed notifications drop out.
    statusBar.pendingNotifications.clear();

    ActionNode filter = statusBar.filterProvider.getRoot();

    List newNotifications = new ArrayList();
    List popupNotifications = new ArrayList();
    boolean hasWarning = false;
    boolean hasError = false;
    for (ActionDescriptor notification : (List<ActionDescriptor>)notifications) {
      statusBar.pendingNotifications.add(notification);
      // These flags accumulate over all notifications; below, an error outranks a warning, which
      // outranks info, when the icon is chosen.
      hasWarning |= notification.getType() == NoticeSeverity.WARNING;
      hasError |= notification.getType() == NoticeSeverity.ERROR;

      boolean newOne = !filter.isSeen(notification);
      if (newOne) {
        newNotifications.add(notification);
      }

      boolean unviewed = !filter.isViewed(notification);
      // The contains check keeps a notification that appears twice in the input from being listed
      // twice in the popup.
      if (unviewed && !popupNotifications.contains(notification)) {
        popupNotifications.add(notification);
      }

      // Debug line: "*" marks a new notification and "u" an unviewed one.
      NotificationStatusBar.LOG.debug((newOne ? "*" : " ") + (unviewed ? "u" : " ") + ControlNames.getName(notification) + " " + notification.getDescription());
    }
    if (notifications.size() > 0) {
      NotificationStatusBar.LOG.debug("");
    }

    Image icon;
    if (notifications.isEmpty()) {
      statusBar.statusBarEntry.setImage(statusBar.icons.getBlankIcon());
      icon = null;
    }
    else if (hasError) {
      icon = statusBar.icons.getErrorIcon();
      statusBar.statusBarEntry.setImage(icon);
    }
    else if (hasWarning) {
      icon = statusBar.icons.getWarningIcon();
      statusBar.statusBarEntry.setImage(icon);
    }
    else {
      icon = statusBar.icons.getInfoIcon();
      statusBar.statusBarEntry.setImage(icon);
    }

    int newCount = newNotifications.size();
    String description;
    // The icon is null only for an empty list. E.g. three notifications with one new give "1 new
    // notification", and with none new give "3 notifications".
    if (icon == null) {
      description = "No notifications";
    }
    else if (newCount > 0) {
      description = newCount + " new notification" + (newCount > 1 ? "s" : "");
    }
    else {
      int count = notifications.size();
      description = count + " notification" + (count > 1 ? "s" : "");
    }
    statusBar.statusBarEntry.setToolTipText(description);

    // Clearing the icon makes IconBlinkTask do nothing until the new-notification path below sets
    // it again.
    statusBar.pendingIcon = null;

    // Forgets a disposed popup so that a new one can be opened.
    if (statusBar.popup != null && statusBar.popup.isDisposed()) {
      statusBar.popup = null;
    }

    // With no popup or an auto-hiding one, new notifications blink and may open a popup
    // automatically. A manually opened popup is instead updated in place and the blink timer is
    // stopped.
    if (statusBar.popup == null || statusBar.popup.isAutoHiding()) {
      if (newNotifications.size() > 0) {
        statusBar.pendingIcon = icon;
        statusBar.popupTimer.start();
      }

      if (statusBar.popup != null) {
        NotificationStatusBar.LOG.debug("updating existing auto-hiding notification popup");
        // Passes a copy, so the popup's list is unaffected when the next refresh clears
        // pendingNotifications.
        statusBar.popup.setNotifications(new ArrayList(statusBar.pendingNotifications));
        return;
      }

      // No unviewed notifications means no automatic popup.
      if (popupNotifications.isEmpty()) {
        return;
      }

      Control anchor = statusBar.statusBarEntry.getControl();
      if (anchor.isDisposed()) {
        return;
      }
      Shell shell = anchor.getShell();
      // The popup is anchored to the entry control, so it is only shown while that control is
      // visible; otherwise a retry is scheduled after 500 ms.
      if (anchor.isVisible()) {
        statusBar.showAutoPopup(popupNotifications, anchor);
      }
      else {
        NotificationStatusBar.LOG.debug("status bar entry not visible, try again later");
        SwtThreads.runAfterDelay(500, new PopupRetryTask(this, shell, anchor, popupNotifications));
      }
    }
    else {
      statusBar.popupTimer.stop();

      NotificationStatusBar.LOG.debug("updating existing manually opened notification popup");
      statusBar.popup.setNotifications(new ArrayList(statusBar.pendingNotifications));
    }
  }
}
