/*
 * Supplies the current backup settings each time an export dialog is opened.
 */
package talvatra;

public abstract interface ExportSettingsProvider {
	public abstract ExportBackupSettings getSettings();
}
