/*
 * Starts the owner's progress sink and marks the owner busy. It does nothing once the owner's
 * window is closed.
 */
package talvatra;

class StartProgressTask implements Runnable {
	final ProgressPanel owner;

	StartProgressTask(ProgressPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (!this.owner.getComponent().isClosed()) {
			this.owner.progressSink.start();
			this.owner.setBusy(true);
		}
	}
}
