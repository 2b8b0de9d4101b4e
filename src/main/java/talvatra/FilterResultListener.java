/*
 * Responds to a change of the revision filter. It clears the search selection, finds the filter's
 * selected node in the tree and selects it if found, then notifies the controller's change
 * listeners.
 */
package talvatra;

import com.miratra.app.gui.ChangeObserver;
import com.miratra.app.gui.SwtThreads;

class FilterResultListener implements ChangeObserver {
	final RevisionFilterTab owner;

	FilterResultListener(final RevisionFilterTab owner) {
		this.owner = owner;
	}

	public void onFilterChanged(final LogModel filter) {
		this.owner.owner.selectionModel.clear();
		final LogNode selection = this.owner.owner.filter.getSelectedNode();
		if (selection != null) {
			final ValueTreeNode node = ValueTreeNode.findByValue((ValueTreeNode)this.owner.owner.panel.getInput(), selection);
			if (node != null) {
				this.owner.owner.panel.setSelection(node);
			}
		}

		// Listeners are notified even when nothing was selected again.
		this.owner.owner.changeGate.fire(this.owner.owner);
	}

	public void changed(final Object o) {
		// The changed object is cast to LogModel and handled through SwtThreads.runNowOrAsync.
		SwtThreads.runNowOrAsync(() -> this.onFilterChanged((LogModel)o));
	}
}
