/*
 * Holds the transaction settings a user can change: the automatic refresh delay in seconds (300 by
 * default), a project identifier, and whether to ask for the master password. The two visit
 * methods store and restore these values under fixed keys; on read, each key gets the current
 * value as its fallback. createRegistry lets the settings store rebuild an instance through
 * TransactionApplicationSettingsFactory. The setters do not fire listeners, so whoever changes
 * values must call notifyChanged, which passes this object to every registered ChangeListener.
 */
package talvatra;

import com.miratra.app.gui.ChangeListener;
import com.miratra.app.gui.ListenerList;

import org.jetbrains.annotations.NotNull;

public final class TransactionApplicationSettings implements Visitor {

	public static SettingsTypeRegistry createRegistry() {
		DefaultRegistry registry = new DefaultRegistry();
		registry.registerClassCreator("TransactionApplicationSettings", TransactionApplicationSettings.class, new TransactionApplicationSettingsFactory());
		return registry;
	}

	private final ListenerList listeners;
	private int automaticRefreshDelaySecs;
	private String projectIdentifier;
	private boolean askForMasterPasswordIfRequired;

	public TransactionApplicationSettings() {
		listeners = new ListenerList();
		automaticRefreshDelaySecs = 300;
		projectIdentifier = "project";
		askForMasterPasswordIfRequired = false;
	}

	public int getAutomaticRefreshDelaySecs() {
		return automaticRefreshDelaySecs;
	}

	public void setAutomaticRefreshDelaySecs(int automaticRefreshDelaySecs) {
		this.automaticRefreshDelaySecs = automaticRefreshDelaySecs;
	}

	public String getProjectIdentifier() {
		// A null identifier, whether set through setProjectIdentifier or read in visit, is
		// replaced by an empty string on the first read and stays empty.
		if (projectIdentifier == null) {
			projectIdentifier = "";
		}
		return projectIdentifier;
	}

	public void setProjectIdentifier(String projectIdentifier) {
		this.projectIdentifier = projectIdentifier;
	}

	public boolean isAskForMasterPasswordIfRequired() {
		return askForMasterPasswordIfRequired;
	}

	public void setAskForMasterPasswordIfRequired(boolean askForMasterPasswordIfRequired) {
		this.askForMasterPasswordIfRequired = askForMasterPasswordIfRequired;
	}

	public void addListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

	public void notifyChanged() {
		listeners.fire(this);
	}

	public void visit(@NotNull WritableSettings writer) {
		if (writer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// These key names must match the ones read in the other visit method, or stored values are
		// lost on reload.
		writer.setInteger("automaticRefreshDelaySecs", automaticRefreshDelaySecs);
		writer.setString("projectIdentifier", projectIdentifier);
		writer.setBoolean("askForMasterPasswordIfRequired", askForMasterPasswordIfRequired);
	}

	public void visit(@NotNull ReadableSettings reader) throws SettingsException {
		if (reader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		automaticRefreshDelaySecs = reader.getInteger("automaticRefreshDelaySecs", automaticRefreshDelaySecs);
		projectIdentifier = reader.getString("projectIdentifier", projectIdentifier);
		askForMasterPasswordIfRequired = reader.getBoolean("askForMasterPasswordIfRequired", askForMasterPasswordIfRequired);
	}
}
