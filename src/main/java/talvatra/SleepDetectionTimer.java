/*
 * Delayed action that watches for long gaps between its own ticks. When a tick comes more than the
 * detection delay after the previous one, it reschedules the periodic restart timer to fire after
 * 1 ms.
 */
package talvatra;

class SleepDetectionTimer extends DelayedAction {

	final RestartController restarter;

	private long lastTick = System.currentTimeMillis();

	SleepDetectionTimer(RestartController restarter, boolean restart) {
		super(restart);
		this.restarter = restarter;
	}

    @Override
    protected void execute() {
        if (System.currentTimeMillis() - lastTick > RestartController.sleepDetectionDelay) {
            RestartController.LOG.info("sleep/restart detected");
            restarter.periodicalTimer.setDelay(1); // 1 ms
            restarter.periodicalTimer.restart();
        }
        lastTick = System.currentTimeMillis();
    }
}
