package talvatra;

/**
 * Forwards nodes the viewer shows to the browser; dropped nodes need no handling.
 */
class StatusTreeListener implements NodeChangeListener<ValueTreeNode> {
	final StatusTreeBrowser owner;

	StatusTreeListener(final StatusTreeBrowser owner) {
		this.owner = owner;
	}

	@Override
	public void onAdded(final ValueTreeNode event) {
		owner.handleEvent(event);
	}

	@Override
	public void onRemoved(final ValueTreeNode event) {
	}
}
