/*
 * Takes each selection change in the log tree, casts it to the selected LogNode, and hands it to a
 * RevisionSelectedNotifier run through SwtThreads.runNowOrAsync.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

class RevisionSelectionListener implements SelectionModelListener {
	final RevisionFilterTab owner;

	RevisionSelectionListener(final RevisionFilterTab owner) {
		super();
		this.owner = owner;
	}

	public void onSelectionChanged(final SelectionEvent event) {
		final LogNode node = (LogNode)event.getSelection();
		SwtThreads.runNowOrAsync(new RevisionSelectedNotifier(this, node));
	}
}
