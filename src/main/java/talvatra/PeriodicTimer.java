/*
 * Delayed action that calls restartNow on its controller when it fires; RestartController uses it
 * as its main restart timer.
 */
package talvatra;

class PeriodicTimer extends DelayedAction {

	final RestartController restarter;

	PeriodicTimer(RestartController restarter, boolean resetOnRestart) {
		super(resetOnRestart);
		this.restarter = restarter;
	}

    @Override
    protected void execute() {
        restarter.restartNow();
    }
}
