/*
 * Creates a fresh ExportBackupSettings for the class-based settings registry.
 */
package talvatra;

final class ExportBackupSettingsFactory
		implements NodeCreator
{
	public Visitor create()
	{
		return new ExportBackupSettings();
	}
}
