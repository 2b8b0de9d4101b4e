/*
 * Creates the notification entry on a given status bar and registers it as the subscription's
 * listener, so that later notification changes reach it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class NotificationStatusBarInstaller {
  private final NotificationStore notificationService;
  private final NotificationService filterProvider;
  @NotNull
  private final Subscription statusBarRegistry;
  private final NotificationIcons icons;

  public NotificationStatusBarInstaller(@NotNull NotificationStore notificationService,
                                        @NotNull NotificationService filterProvider,
                                        @NotNull Subscription statusBarRegistry,
                                        @NotNull NotificationIcons icons) {
    this.notificationService = notificationService;
    this.filterProvider = filterProvider;
    this.statusBarRegistry = statusBarRegistry;
    this.icons = icons;
  }

  /**
   * Each call builds a new NotificationStatusBar from the shared store, filter and icons, and its
   * entry is added to the status bar before it is registered as the listener.
   */
  public void installStatusBar(@NotNull StatusBar statusBar) {
    NotificationStatusBar statusListener = new NotificationStatusBar(statusBar, notificationService, filterProvider, icons);
    statusBarRegistry.setListener(statusListener);
  }
}
