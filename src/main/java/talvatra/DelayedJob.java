package talvatra;

import com.miratra.app.gui.SwtThreads;

/**
 * Runs onTick on the SWT thread a delay after it is scheduled, from any thread. Schedules that come
 * while a tick is pending share that tick; under heavy load each schedule restarts the delay, so
 * the tick waits until the schedules stop.
 */
abstract class DelayedJob {
	/**
	 * Delay in the unit SwtThreads.runAfterDelay takes; each schedule uses it unchanged.
	 */
	private final int delay;
	private final boolean heavyLoad;
	private Runnable pendingTick;

	protected DelayedJob(int delay, boolean heavyLoad) {
		this.delay = delay;
		this.heavyLoad = heavyLoad;
	}

	public final void schedule() {
		SwtThreads.runAsync(new Runnable() {
			public void run() {
				scheduleInSwtThread();
			}
		}, true);
	}

	protected abstract void onTick();

	final void scheduleInSwtThread() {
		if (pendingTick != null) {
			if (!heavyLoad) {
				return;
			}
			SwtThreads.runAfterDelay(-1, pendingTick);
		}
		final Runnable tick = new Runnable() {
			public void run() {
				// A tick replaced by a later schedule finds pendingTick changed and does nothing,
				// so only the newest tick ever runs.
				if (pendingTick != this) {
					return;
				}
				// Cleared before onTick, so a schedule made during onTick starts a fresh tick.
				pendingTick = null;
				onTick();
			}
		};
		pendingTick = tick;
		SwtThreads.runAfterDelay(delay, tick);
	}
}
