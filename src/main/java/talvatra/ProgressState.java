package talvatra;

import com.miratra.app.gui.SwtThreads;

/**
 * Cancel state of one run at a time. A run that may be cancelled enables the stop action; cancel,
 * from that action or a caller, marks the run cancelled until it is reset.
 */
public final class ProgressState {
    /**
     * One stop action per state, created with it. getAction always returns this same instance.
     */
    private final StopAction action = new StopAction(this);
    private boolean cancellable;
    private boolean cancelled;
    private boolean done;

    public ProgressState() {
        // By default a run may not be cancelled until setCancelled(true) is called.
        this(false);
    }

    public ProgressState(boolean cancellable) {
        this.cancellable = cancellable;
    }

    /**
     * Called as a run starts: true lets the run be cancelled, false keeps the stop action disabled.
     */
    public void setCancelled(boolean cancellable) {
        synchronized (this) {
            this.cancellable = cancellable;
        }
        // Outside the lock, because the update reads the state back through canStop, which takes
        // the same lock.
        updateAction();
    }

    public void cancel() {
        synchronized (this) {
            // A run that may not be cancelled, or has already finished, ignores cancel.
            if (!cancellable || done) {
                return;
            }
            cancelled = true;
        }
        updateAction();
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public void finish() {
        synchronized (this) {
            done = true;
        }
        updateAction();
    }

    public synchronized boolean isDone() {
        return done;
    }

    /**
     * Starts a new run with the same cancel permission.
     */
    public void reset() {
        synchronized (this) {
            cancelled = false;
            done = false;
        }
        updateAction();
    }

    /**
     * Ends the run: nothing is cancelled and nothing may be cancelled.
     */
    public void clear() {
        synchronized (this) {
            cancellable = false;
            cancelled = false;
            done = false;
        }
        updateAction();
    }

    public Action getAction() {
        return action;
    }

    synchronized boolean canStop() {
        // Stop is enabled only while the run may be cancelled, has not been cancelled and has not
        // finished.
        return cancellable && !cancelled && !done;
    }

    /**
     * The action's widgets are updated on the SWT thread, whichever thread changed the state.
     */
    private void updateAction() {
        SwtThreads.runNowOrAsync(new Runnable() {
            public void run() {
                action.updateState();
            }
        });
    }

    private static final class StopAction extends Action {
        private final ProgressState state;

        StopAction(ProgressState state) {
            super("Stop");
            this.state = state;
        }

        @Override
        protected boolean isReady() {
            return state.canStop();
        }

        @Override
        protected void execute() {
            state.cancel();
        }
    }
}
