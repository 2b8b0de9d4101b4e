package talvatra;

import com.miratra.app.gui.ValueListener;

/**
 * Refreshes the online/offline toggle.
 */
class ProjectChangeListener2 implements ValueListener<ConnectionMode> {

	final StatusPanel owner;

	ProjectChangeListener2(StatusPanel path) {
		this.owner = path;
	}

	public void onChange(ConnectionMode obj) {
		owner.updateConnectionState();
	}

}
