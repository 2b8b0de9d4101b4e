package talvatra;

import com.miratra.app.gui.SwtThreads;

/**
 * Work that runs on the SWT thread a delay after it was triggered; triggers that come while it
 * waits are merged into that one run. When restarted on trigger, each trigger starts the delay
 * again, so the work runs once the triggers pause; otherwise it runs at most once per delay.
 * <p>
 * The work is named execute or run; a subclass overrides one of them.
 */
public abstract class ThrottledTask {

	private final int delay;
	private final boolean restartOnTrigger;
	private final Runnable timer = new Runnable() {
		public void run() {
			synchronized (ThrottledTask.this) {
				// Cleared before the work runs, so a trigger during execute() schedules another
				// run instead of being lost.
				scheduled = false;
			}
			execute();
		}
	};
	private boolean scheduled;

	protected ThrottledTask(int delay, boolean restartOnTrigger) {
		this.delay = delay;
		this.restartOnTrigger = restartOnTrigger;
	}

	/**
	 * May be called on any thread.
	 */
	public void trigger() {
		synchronized (this) {
			// Without restartOnTrigger, a run that is already waiting absorbs this trigger. With
			// it, every trigger posts the timer again.
			if (scheduled && !restartOnTrigger) {
				return;
			}
			scheduled = true;
		}
		// The timer is set up from the SWT thread.
		SwtThreads.runNowOrAsync(new Runnable() {
			public void run() {
				SwtThreads.runAfterDelay(delay, timer);
			}
		});
	}

	/**
	 * Runs the work now and waits for it; a run that was waiting is merged into this one.
	 */
	public void flush() {
		synchronized (this) {
			scheduled = false;
		}
		SwtThreads.runInSwtThread(new Runnable() {
			public void run() {
				execute();
			}
		});
	}

	/**
	 * A subclass overrides this or run(). Overriding neither makes the first run throw.
	 */
	protected void execute() {
		run();
	}

	protected void run() {
		throw new UnsupportedOperationException(getClass().getName() + " implements no work");
	}
}
