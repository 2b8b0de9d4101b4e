package talvatra;

/**
 * Runs one selective refresh of the scheduler's manager while holding its lock.
 */
class SelectiveRefreshRunnable implements Runnable {

	final RefreshScheduler scheduler;

	SelectiveRefreshRunnable(RefreshScheduler scheduler) {
		this.scheduler = scheduler;
	}

	public void run() {
		// Refreshing reads the transaction list, so it runs under the manager lock.
		synchronized (this.scheduler.manager) {
			this.scheduler.manager.refreshSelectively();
		}
	}
}
