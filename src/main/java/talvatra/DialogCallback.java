package talvatra;

/**
 * Progress handle of a running task: onCheck is called at each check point, and the cancelled
 * flag tells the task to stop.
 */
public interface DialogCallback extends ApplyOptions {
    /**
     * Shared handle that is never cancelled.
     */
    DialogCallback EMPTY = new NullProgress();

    void onCheck();

    /**
     * Polled by the task; true asks it to stop at the next check.
     */
    boolean isCancelled();

    default void setCancelled(boolean cancelled) {
        onToggle(cancelled);
    }

    default void onToggle(boolean cancelled) {
        setCancelled(cancelled);
    }
}
