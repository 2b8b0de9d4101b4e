package talvatra;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Passes each click on a check box or radio field on to the field's dispose(), which fires its
 * dispatcher.
 */
final class ToggleListener implements Listener {
	final AbstractEditor owner;

	ToggleListener(AbstractEditor owner) {
		this.owner = owner;
	}

	/**
	 * The event's details are not used; any event counts as a toggle.
	 */
	public void handleEvent(Event event) {
		owner.dispose();
	}
}
