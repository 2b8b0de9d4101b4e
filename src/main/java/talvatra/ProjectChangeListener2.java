/*
 * Any change of connection mode, whatever value arrives, makes the panel redraw its toggle icon
 * and text.
 */
package talvatra;

import com.miratra.app.gui.ValueListener;

/**
 * Refreshes the online/offline toggle.
 */
class ProjectChangeListener2 implements ValueListener<ConnectionMode> {

	final StatusPanel owner;

	ProjectChangeListener2(StatusPanel panel) {
		this.owner = panel;
	}

	public void onChange(ConnectionMode mode) {
		owner.updateConnectionState();
	}

}
