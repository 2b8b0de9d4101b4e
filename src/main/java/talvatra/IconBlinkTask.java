/*
 * Timer task that, while the status bar has a pending icon, swaps the entry image between the
 * blank icon and that icon on each run, which makes it blink.
 */
package talvatra;

class IconBlinkTask implements Runnable {
  final NotificationStatusBar statusBar;

  private boolean iconToggled;

  IconBlinkTask(NotificationStatusBar statusBar) {
    this.statusBar = statusBar;
  }

  public void run() {
    if (statusBar.pendingIcon == null) {
      return;
    }

    iconToggled = !iconToggled;
    statusBar.statusBarEntry.setImage(iconToggled ? statusBar.icons.getBlankIcon() : statusBar.pendingIcon);
  }
}
