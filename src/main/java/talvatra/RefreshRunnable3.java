package talvatra;

class RefreshRunnable3 implements Runnable {

	final RefreshScheduler scheduler;

	RefreshRunnable3(RefreshScheduler scheduler) {
		this.scheduler = scheduler;
	}

	public void run() {
		// Refreshing reads the transaction list, so it runs under the manager lock.
		synchronized (this.scheduler.manager) {
			this.scheduler.manager.refreshSelectively();
		}
	}
}
