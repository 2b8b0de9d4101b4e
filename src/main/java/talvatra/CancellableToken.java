package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Cancel state that a stop action sets and a running task polls. A token made not cancellable
 * ignores every cancel.
 */
public final class CancellableToken implements ApplyOptions, CancelCheck {
    private final boolean cancellable;
    /**
     * Volatile so a cancel from another thread is seen by the polling task without locking.
     */
    private volatile boolean cancelled;

    @NotNull
    public static CancellableToken create(boolean cancellable) {
        return new CancellableToken(cancellable);
    }

    @NotNull
    public static CancellableToken none() {
        // This token never reports cancelled, whatever is called on it.
        return new CancellableToken(false);
    }

    private CancellableToken(boolean cancellable) {
        this.cancellable = cancellable;
    }

    /**
     * On a token that is not cancellable, setCancelled ignores the call and the tracker is not
     * told.
     */
    public void cancel() {
        setCancelled(true);
        if (cancellable) {
            OperationTracker.cancel(this);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * A token is cancellable or not from its creation on: a task marking it so cancels nothing.
     */
    public void setCancelable(boolean cancellable) {
    }

    public void setCancelled(boolean cancelled) {
        if (cancellable) {
            this.cancelled = cancelled;
        }
    }
}
