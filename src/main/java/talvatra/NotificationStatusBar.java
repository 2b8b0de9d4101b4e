/*
 * Status bar entry that reflects the current notifications and opens popups that list them.
 * onChanged hands each new list to a NotificationRefreshTask. That task updates the icon, the
 * tooltip, pendingNotifications, popup and pendingIcon, which are shared here. Selecting the entry
 * calls showManualPopup. popupTimer runs IconBlinkTask at an interval of 750, and the icon blinks
 * while pendingIcon is set.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.SwtTimer;

final class NotificationStatusBar implements SubscriptionListener {
  static final Logger3 LOG = LoggerFactory3.getLogger("sc.notifications.statusbar");

  /**
   * The latest list as of the last refresh; NotificationRefreshTask replaces it wholesale, and it
   * is copied before it is given to a popup.
   */
  final List pendingNotifications;

  private final NotificationStore notificationService;
  final NotificationService filterProvider;
  final NotificationIcons icons;
  final StatusBarEntry statusBarEntry;
  final SwtTimer popupTimer;

  /**
   * The popup currently shown, or null; set by both show methods and reset by the refresh task
   * once the popup is disposed.
   */
  NotificationPopup popup;
  /**
   * The icon to blink, or null for no blinking; set only when new notifications arrive.
   */
  Image pendingIcon;

  public NotificationStatusBar(@NotNull StatusBar statusBar,
                               @NotNull NotificationStore notificationService,
                               @NotNull NotificationService filterProvider,
                               @NotNull NotificationIcons icons) {
    this.pendingNotifications = new ArrayList<ActionDescriptor>();
    this.notificationService = notificationService;
    this.filterProvider = filterProvider;
    this.icons = icons;

    // Starts blank with a "No notifications" tooltip until the first refresh.
    statusBarEntry = statusBar.addEntry(this.icons.getInfoIcon(), new StatusBarSelectionListener(this));
    statusBarEntry.setImage(this.icons.getBlankIcon());
    statusBarEntry.setToolTipText("No notifications");

    popupTimer = new SwtTimer(750, new IconBlinkTask(this));
  }

  @Override
  public void onChanged(@NotNull List notifications) {
    SwtThreads.runAsync(new NotificationRefreshTask(this, notifications), true);
  }

  final void showAutoPopup(List notifications, Control anchor) {
    LOG.info("automatically showing notification popup for " + notifications.size() + " unread notifications");

    popup = new NotificationPopup(notifications, notificationService, filterProvider, anchor, true);
  }

  final void showManualPopup() {
    // Does nothing when nothing is pending; otherwise it stops the blink and opens a popup that
    // does not auto-hide, with a copy of the list.
    if (pendingNotifications.isEmpty()) {
      return;
    }

    popupTimer.stop();

    LOG.info("manually showing notification popup with " + pendingNotifications.size() + " notifications");

    Control anchor = statusBarEntry.getControl();
    popup = new NotificationPopup(new ArrayList<ActionDescriptor>(pendingNotifications), notificationService, filterProvider, anchor, false);
  }
}
