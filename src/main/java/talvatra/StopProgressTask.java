/*
 * Stops the owner's progress sink and clears the busy state, unless the window is already closed.
 */
package talvatra;

class StopProgressTask implements Runnable {
	final ProgressPanel owner;

	StopProgressTask(ProgressPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (!this.owner.getComponent().isClosed()) {
			this.owner.progressSink.stop();
			this.owner.setBusy(false);
		}
	}
}
