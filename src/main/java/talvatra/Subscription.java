/*
 * Handle for one named subscription in a SubscriptionRegistry. A listener set with setListener is
 * called at once with the registry's items for this handle, and again on each notifyListener call.
 * It is not called once the handle is disposed. dispose unsubscribes from the registry and may be
 * called only once.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class Subscription {
    private final String name;
    private final SubscriptionRegistry registry;

    private SubscriptionListener listener;
    private boolean disposed;

    Subscription(@NotNull String itemName, @NotNull SubscriptionRegistry registry) {
        this.name = itemName;
        this.registry = registry;
    }

    @Override
    public String toString() {
        return name;
    }

    public void setListener(@NotNull SubscriptionListener listener) {
        // Only the assignment is locked; the notification after it runs outside this monitor.
        synchronized (this) {
            this.listener = listener;
        }
        notifyListener();
    }

    public synchronized void dispose() {
        if (disposed)
            throw new AssertionFailure("Can't dispose multiple times");
        disposed = true;

        // The registry is called while this instance's lock is still held.
        registry.unsubscribe(this);
    }

    synchronized boolean isDisposed() {
        return disposed;
    }

    void notifyListener() {
        final SubscriptionListener l;
        synchronized (this) {
            if (listener == null || isDisposed())
                return;
            // The listener is copied under the lock, and onChanged and getItems then run without
            // holding it. A dispose that happens after the copy can still be followed by one last
            // call.
            l = listener;
        }
        l.onChanged(registry.getItems(this));
    }
}
