package talvatra;

/**
 * Forwards node changes to the browser; completion events need no handling.
 */
class StatusTreeListener implements NodeChangeListener<ValueNode2> {
	final StatusTreeBrowser owner;

	StatusTreeListener(final StatusTreeBrowser owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(final ValueNode2 event) {
		owner.handleEvent(event);
	}

	@Override
	public void onEventFinished(final ValueNode2 event) {
	}
}
