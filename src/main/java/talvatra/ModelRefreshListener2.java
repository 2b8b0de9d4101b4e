package talvatra;

/**
 * Refreshes the model whenever the view scrolls.
 */
class ModelRefreshListener2 implements ScrollListener {

	final RevisionModel model;

	ModelRefreshListener2(RevisionModel model) {
		this.model = model;
	}

	@Override
	public void scrolled(int first, int last) {
		model.update();
	}
}
