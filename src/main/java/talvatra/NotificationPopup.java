package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

/**
 * Small window above the status bar entry that lists notifications, each with a close button. An
 * automatically opened popup hides itself after a while; a manually opened one stays until it is
 * closed or loses the focus.
 */
final class NotificationPopup implements DisposeListener, Listener, Runnable, ActionVisitor {
  /**
   * Milliseconds before an automatically opened popup closes itself.
   */
  private static final int AUTO_HIDE_DELAY = 10000;

  final CloseHandler closeHandler;
  final ActionVisitor actionContext;
  private final NotificationStore notificationService;
  private final NotificationService filterProvider;
  private final Control anchor;
  private final boolean autoHiding;
  private final Shell shell;
  private final NotificationPanel panel;
  private List notifications;

  NotificationPopup(@NotNull List notifications, @NotNull NotificationStore notificationService, @NotNull NotificationService filterProvider,
                    @NotNull Control anchor, boolean autoHiding) {
    this.notificationService = notificationService;
    this.filterProvider = filterProvider;
    this.anchor = anchor;
    this.autoHiding = autoHiding;
    // Its state is only read here, in widgetDisposed; the accessors are synchronized.
    closeHandler = new CloseHandler();
    actionContext = this;

    // An auto-hiding popup takes no focus, so it never takes the focus from the window it pops up
    // over.
    shell = new Shell(anchor.getShell(), SWT.TOOL | SWT.ON_TOP | (autoHiding ? SWT.NO_FOCUS : SWT.NONE));
    shell.setLayout(new FillLayout());
    panel = new NotificationPanel(shell, this);
    shell.addDisposeListener(this);
    // Only a popup that can take the focus can lose it, so only that one closes on Deactivate.
    if (!autoHiding) {
      shell.addListener(SWT.Deactivate, this);
    }

    // An empty list disposes the shell at once, so it must neither be shown nor have its timer
    // started.
    setNotifications(notifications);
    if (shell.isDisposed()) {
      return;
    }
    if (autoHiding) {
      shell.setVisible(true);
      // run() closes the popup; if it is already gone by then, close() does nothing.
      SwtThreads.runAfterDelay(AUTO_HIDE_DELAY, this);
    }
    else {
      shell.open();
    }
  }

  public boolean isDisposed() {
    return shell.isDisposed();
  }

  public boolean isAutoHiding() {
    return autoHiding;
  }

  /**
   * An empty list closes the popup instead of showing an empty one.
   */
  public void setNotifications(@NotNull List notifications) {
    if (shell.isDisposed()) {
      return;
    }
    if (notifications.isEmpty()) {
      close();
      return;
    }
    // A copy, so later changes to the caller's list do not change what gets marked seen on
    // dispose.
    this.notifications = new ArrayList(notifications);
    panel.setNotifications(this.notifications);

    // Puts the popup's right edge at the anchor's right edge and its bottom at the anchor's top,
    // kept inside the monitor's client area. Example: area x 0, width 1920; anchor right edge
    // 1900, top 1050; popup 300x200 gives x = max(0, min(1600, 1620)) = 1600 and y = 850. With the
    // anchor's right edge at 250, x is held at 0.
    final Point size = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    final Rectangle bounds = anchor.getDisplay().map(anchor, null, anchor.getBounds().width, 0, 0, 0);
    final Rectangle area = anchor.getMonitor().getClientArea();
    final int x = Math.max(area.x, Math.min(bounds.x - size.x, area.x + area.width - size.x));
    final int y = Math.max(area.y, bounds.y - size.y);
    shell.setBounds(x, y, size.x, size.y);
    shell.layout(true, true);
  }

  /**
   * Safe to call more than once; the timer, Deactivate and an empty list may all lead here.
   */
  public void close() {
    if (!shell.isDisposed()) {
      shell.dispose();
    }
  }

  public void run() {
    close();
  }

  public void handleEvent(Event event) {
    close();
  }

  public void register(@NotNull ActionDescriptor notice) {
    filterProvider.register(notice);
  }

  /**
   * A notification closed through its button counts as viewed, and goes away unless it was
   * registered to stay.
   */
  public void visit(@NotNull ActionDescriptor notice, boolean persistent) {
    notificationService.markViewed(notice);
  }

  /**
   * Notifications shown until the popup went away count as seen, unless it was closed through a
   * notification's close button.
   */
  public void widgetDisposed(DisposeEvent e) {
    // notifications is null when the popup was built with an empty list and closed before ever
    // showing any.
    if (!closeHandler.isClosed() && notifications != null) {
      notificationService.markSeen(notifications);
    }
  }

  static final class CloseHandler {
    private ActionDescriptor notification;
    private boolean closed;

    synchronized void setNotification(ActionDescriptor notification) {
      this.notification = notification;
    }

    synchronized ActionDescriptor getNotification() {
      return notification;
    }

    synchronized void setClosed(boolean closed) {
      this.closed = closed;
    }

    synchronized boolean isClosed() {
      return closed;
    }
  }
}
