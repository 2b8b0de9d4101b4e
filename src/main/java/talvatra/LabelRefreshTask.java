/*
 * When run, switches the panel's state label image to the refreshing icon.
 */
package talvatra;

class LabelRefreshTask implements Runnable {

	final StatusPanel owner;

	LabelRefreshTask(StatusPanel path) {
		this.owner = path;
	}

	public void run() {
		owner.stateLabel.setImage(UiImages.getRefreshingIcon());
	}

}
