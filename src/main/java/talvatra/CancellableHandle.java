/*
 * Per-task cancellation flag for LogCacheController. It also drops its own handle from the
 * controller's shared set when onCheck is called.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

class CancellableHandle implements DialogCallback {
    final LogCacheController controller;
    private boolean cancelled;

    CancellableHandle(final LogCacheController controller) {
        this.controller = controller;
    }

    @Override
    public void onCheck() {
        // Uses the same monitor that guards handles in LogCacheController, so the removal and the
        // empty check cannot interleave with submitTask.
        synchronized (controller) {
            controller.handles.remove(this);
            if (controller.handles.isEmpty()) {
                SwtThreads.runNowOrAsync(new CancelNotifyRunnable(this));
            }
        }
    }

    public synchronized boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void onToggle(final boolean b) {
    }

    public synchronized void cancel() {
        // Only sets the flag that isCancelled reports; nothing is interrupted here.
        this.cancelled = true;
    }
}
