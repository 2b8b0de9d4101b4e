/*
 * Reacts to a settings change by resetting the manager's refresh timer to the new delay, holding
 * the manager's lock just as its synchronized methods do.
 */
package talvatra;

import com.miratra.app.gui.ChangeListener;

class SettingsChangeListener implements ChangeListener<TransactionApplicationSettings> {

	final TransactionManager manager;

	SettingsChangeListener(TransactionManager manager) {
		this.manager = manager;
	}

	public void onChange(TransactionApplicationSettings settings) {
		synchronized (this.manager) {
			this.manager.scheduleRefresh(settings.getAutomaticRefreshDelaySecs());
		}
	}
}
