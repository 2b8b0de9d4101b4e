/*
 * A plain selection and a default selection do the same thing: each inverts the offline mode once
 * and redraws the toggle straight away.
 */
package talvatra;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ToggleSelectionListener implements SelectionListener {

	final StatusPanel owner;

	ToggleSelectionListener(StatusPanel path) {
		this.owner = path;
	}

	public void widgetSelected(SelectionEvent event) {
		owner.project.setOffline(!owner.project.isOffline());
		owner.updateConnectionState();
	}

	public void widgetDefaultSelected(SelectionEvent event) {
		owner.project.setOffline(!owner.project.isOffline());
		owner.updateConnectionState();
	}

}
