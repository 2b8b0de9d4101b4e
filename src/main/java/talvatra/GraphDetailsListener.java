package talvatra;

class GraphDetailsListener implements LogViewListener {
	final LogScrollPanel listener;
	final RevisionGraphWindow owner;

	GraphDetailsListener(RevisionGraphWindow owner, LogScrollPanel listener) {
		this.owner = owner;
		this.listener = listener;
	}

	/**
	 * Refreshes the details panel for the given node rather than for the current selection.
	 */
	public void refreshNode(MergeNode node) {
		owner.fillDetails(node, listener);
	}

	@Override
	public void onSelectionCleared() {
		// When the selection is cleared, the details show the node the model still reports as
		// selected, not a node passed in.
		owner.fillDetails(owner.model.getSelectedNode(), listener);
	}

	@Override
	public void onRevisionSelected(AnchorProvider z) {
		// The anchor is cast without a check, so any provider that is not a MergeNode fails here
		// with a ClassCastException.
		refreshNode((MergeNode) z);
	}
}
