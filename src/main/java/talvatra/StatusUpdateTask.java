package talvatra;

class StatusUpdateTask implements Runnable {

	final int state;

	final StatusPanel owner;

	StatusUpdateTask(StatusPanel path, int count) {
		this.owner = path;
		this.state = count;
	}

	public void run() {

		//
		// Set status immediately if switching to operation mode.
		//

		if(state > 0) {
			synchronized(this) {
				if(owner.pendingStatus == null) {
					owner.pendingStatus = "Refreshing...";
				}
				if(owner.throttle == null) {
					return;
				}
				owner.throttle.start();
			}

			owner.stateLabel.setText(owner.pendingStatus);

			//
			// Also clear the current detail string.
			//

			owner.stateLabel.setToolTip((String)null);

			return;
		}

		//
		// Reset status labels.

		synchronized(this) {
			if(owner.throttle != null) {
				owner.throttle.stop();
			}
		}

		owner.stateLabel.setText((String)null);
		owner.stateLabel.setImage(UiImages.getRefreshingEmptyIcon());
	}

}
