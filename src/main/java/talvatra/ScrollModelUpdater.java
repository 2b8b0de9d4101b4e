package talvatra;

/**
 * Refreshes the model whenever the view scrolls.
 */
class ScrollModelUpdater implements ScrollListener {

	final RevisionModel model;

	ScrollModelUpdater(RevisionModel model) {
		this.model = model;
	}

	@Override
	public void scrolled(int first, int last) {
		// first and last are not read; every scroll updates the model.
		model.update();
	}
}
