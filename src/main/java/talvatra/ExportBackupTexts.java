/*
 * Supplies the action name, with an ellipsis appended, and the description text for the backup
 * export.
 */
package talvatra;

public final class ExportBackupTexts {
	public static String getName() {
		return UiStrings2.appendEllipsis("Export Backup");
	}

	public static String getDescription() {
		return "Backup the selected files and directories into a zip-file or to another directory.";
	}
}
