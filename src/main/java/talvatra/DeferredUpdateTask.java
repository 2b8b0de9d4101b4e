package talvatra;

/**
 * Moves the tree selection to the status node of the watched location, shows its children and
 * scrolls it into view; runs on the SWT thread.
 */
final class DeferredUpdateTask implements Runnable {
	private final ActionSelection selection;
	private final ViewNode statusNode;

	DeferredUpdateTask(LocationRevealListener listener, ActionSelection selection, ViewNode statusNode) {
		this.selection = selection;
		this.statusNode = statusNode;
	}

	public void run() {
		// Clearing first makes the status node the only selected item. Its direct children are
		// shown before it is scrolled into view.
		selection.clearSelection();
		selection.select(statusNode);
		selection.expand(selection.findItem(statusNode), 1);
		selection.revealSelection();
	}
}
