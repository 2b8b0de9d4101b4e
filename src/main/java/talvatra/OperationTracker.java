package talvatra;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The threads that run a tracked step of a task, by the task's options: while a step is tracked
 * and interruptible, cancelling the task interrupts its thread.
 */
final class OperationTracker {
    /**
     * Keyed by identity, so only the very same options object finds its thread.
     */
    private static final Map tracked = new IdentityHashMap();

    private OperationTracker() {
    }

    /**
     * Null options are ignored.
     */
    static void begin(ApplyOptions options, boolean interruptible) {
        if (options == null) {
            return;
        }
        synchronized (tracked) {
            if (interruptible) {
                // A later non-interruptible step drops the tracking, so cancel no longer
                // interrupts this thread.
                tracked.put(options, Thread.currentThread());
            } else {
                tracked.remove(options);
            }
        }
    }

    static void track(ApplyOptions options, boolean interruptible) {
        begin(options, interruptible);
    }

    static void end(ApplyOptions options) {
        if (options == null) {
            return;
        }
        synchronized (tracked) {
            tracked.remove(options);
        }
        // A cancel that came while the step ran must not hit the work after it.
        Thread.interrupted();
    }

    static void cancel(ApplyOptions options) {
        final Thread thread;
        synchronized (tracked) {
            thread = (Thread) tracked.get(options);
        }
        // Cancelling a task that is not tracked does nothing. The interrupt happens outside the
        // lock.
        if (thread != null) {
            thread.interrupt();
        }
    }
}
