/*
 * Paint listener that runs a load postponed while the preview container was hidden; it clears
 * pendingRefresh first so that later paints do nothing.
 */
package talvatra;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PendingRefreshListener implements Listener {
	final ToolBarButtonImpl owner;

	PendingRefreshListener(ToolBarButtonImpl owner) {
		super();
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		if (!owner.owner.pendingRefresh) {
			return;
		}

		owner.owner.pendingRefresh = false;
		owner.owner.refreshView(ChangeScrollMode.TO_FIRST_CHANGE);
	}
}
