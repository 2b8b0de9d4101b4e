package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The notices of one open project, shown in the status bar of its window: each working copy root
 * holds at most one notice, and a notice the user has viewed or dismissed for good is not offered
 * again under the same key.
 */
public final class NotificationManager {
  private final NotificationStore store;
  private final Subscription subscription;
  private final Map noticesByRoot = new HashMap();

  public NotificationManager(@NotNull NotificationStore store, @NotNull Subscription subscription) {
    this.store = store;
    this.subscription = subscription;
  }

  /**
   * The subscription of the project's window, which its notices are aimed at.
   */
  @NotNull
  public Subscription getCloseHandler() {
    return subscription;
  }

  public synchronized boolean isDismissed(@NotNull String key) {
    // A key is dismissed once the store reports any current notice of that group as viewed; one
    // root's notice covers every root.
    for (Iterator it = noticesByRoot.values().iterator(); it.hasNext();) {
      final ActionDescriptor notice = (ActionDescriptor) it.next();
      if (notice.getGroup().equals(key) && store.isViewed(notice)) {
        return true;
      }
    }
    return false;
  }

  public void show(@NotNull File root, @NotNull ActionDescriptor notice) {
    synchronized (this) {
      // Replaces any earlier notice for the root, so each root keeps one.
      noticesByRoot.put(root, notice);
    }
    // show and update call the store only after leaving the lock.
    store.register(notice);
  }

  public void update(@NotNull File root, @NotNull ActionDescriptor notice, boolean persistent) {
    synchronized (this) {
      noticesByRoot.put(root, notice);
    }
    store.visit(notice, persistent);
  }
}
