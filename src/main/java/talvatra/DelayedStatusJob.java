/*
 * On each tick of the delayed job, copies the panel's pending detail text into the state label's
 * tooltip.
 */
package talvatra;

class DelayedStatusJob extends DelayedJob {

	final StatusPanel owner;

	DelayedStatusJob(StatusPanel path, int periodicDelay, boolean heavyLoad) {
		super(periodicDelay, heavyLoad);
		this.owner = path;
	}

	@Override
	protected void onTick() {
		owner.stateLabel.setToolTip(owner.pendingLabel);
	}

}
