package talvatra;

import com.miratra.app.gui.SwtThreads;

/**
 * Runs its work on the SWT thread once the delay has passed after a request; requests made while
 * one is pending join it. With restart set, each request starts the delay again. Requests may come
 * from any thread.
 */
public abstract class DelayedTask {
    private final int delay;
    private final boolean restart;
    private boolean pending;
    private int requests;

    protected DelayedTask(int delay, boolean restart) {
        this.delay = delay;
        this.restart = restart;
    }

    public final void schedule() {
        synchronized (this) {
            this.requests++;
            if (this.pending) {
                return;
            }
            this.pending = true;
        }
        SwtThreads.runNowOrAsync(new Runnable() {
            public void run() {
                startTimer();
            }
        });
    }

    public final void scheduleUpdate() {
        schedule();
    }

    /**
     * The work itself, on the SWT thread; by default it updates the display.
     */
    protected void execute() {
        updateDisplay();
    }

    protected void updateDisplay() {
        throw new AssertionFailure(getClass().getName() + " overrides neither execute nor updateDisplay");
    }

    final void startTimer() {
        final int requestsAtStart;
        synchronized (this) {
            requestsAtStart = this.requests;
        }
        SwtThreads.runAfterDelay(this.delay, new Runnable() {
            public void run() {
                fire(requestsAtStart);
            }
        });
    }

    final void fire(int requestsAtStart) {
        synchronized (this) {
            if (this.restart && this.requests != requestsAtStart) {
                startTimer();
                return;
            }
            this.pending = false;
        }
        execute();
    }
}
