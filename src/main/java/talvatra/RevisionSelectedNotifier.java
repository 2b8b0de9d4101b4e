package talvatra;

class RevisionSelectedNotifier implements Runnable {
	final LogNode node;

	final RevisionSelectionListener outer;

	RevisionSelectedNotifier(final RevisionSelectionListener outer, final LogNode node) {
		this.outer = outer;
		this.node = node;
	}

	/**
	 * Listeners run in the order they were added.
	 */
	public void run() {
		for (final Object item : this.outer.owner.owner.listeners) {
			// Each listener must be a LogViewListener; a failing cast stops the remaining
			// listeners from being told.
			final LogViewListener listener = (LogViewListener)item;
			listener.onRevisionSelected(this.node);
		}
	}
}
