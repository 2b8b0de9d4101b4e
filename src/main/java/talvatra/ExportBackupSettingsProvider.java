/*
 * Creates a fresh ExportBackupSettings for the key-based settings registry.
 */
package talvatra;

final class ExportBackupSettingsProvider
		implements NodeCreator
{
	public Visitor create()
	{
		return new ExportBackupSettings();
	}
}
