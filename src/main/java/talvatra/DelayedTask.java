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
    /**
     * Only compared for equality, so wrapping past the int range does no harm.
     */
    private int requests;
    /**
     * Raised by stop; timers started under an older generation do nothing when they fire.
     */
    private int generation;

    protected DelayedTask(int delay, boolean restart) {
        this.delay = delay;
        this.restart = restart;
    }

    public final void schedule() {
        synchronized (this) {
            this.requests++;
            // A request that joins a pending one only raises the count, which a restarting timer
            // notices.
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

    public final void trigger() {
        schedule();
    }

    public final void requestRefresh() {
        schedule();
    }

    /**
     * Drops the pending request; a timer already started then does nothing.
     */
    public final void stop() {
        synchronized (this) {
            this.pending = false;
            // Counting up, not resetting, is what tells older timers apart from new ones.
            this.generation++;
        }
    }

    /**
     * Does the work at once on the SWT thread, in place of any pending request.
     */
    public final void runNow() {
        SwtThreads.assertSwtThread();
        // Clears the pending flag first, so a later schedule starts a new timer.
        stop();
        execute();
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
        final int generationAtStart;
        synchronized (this) {
            requestsAtStart = this.requests;
            generationAtStart = this.generation;
        }
        // The snapshots let fire tell whether requests or a stop came in meanwhile.
        SwtThreads.runAfterDelay(this.delay, new Runnable() {
            public void run() {
                fire(requestsAtStart, generationAtStart);
            }
        });
    }

    final void fire(int requestsAtStart, int generationAtStart) {
        synchronized (this) {
            if (this.generation != generationAtStart) {
                return;
            }
            // Requests arrived during the delay: wait a full delay again from now.
            if (this.restart && this.requests != requestsAtStart) {
                startTimer();
                return;
            }
            this.pending = false;
        }
        // Runs outside the lock, so schedule from other threads is not held up by the work.
        execute();
    }
}
