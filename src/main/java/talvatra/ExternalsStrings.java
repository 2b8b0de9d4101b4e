/*
 * Holds the title, descriptions and field labels used by the externals action, its dialog and its
 * local path column; only getTitle adds an ellipsis.
 */
package talvatra;

public final class ExternalsStrings {
	public static String getTitle() {
		return UiStrings2.appendEllipsis("Externals");
	}

	public static String getDescription() {
		return "Edit the svn:external property for the selected directory.";
	}

	public static String getEditTitle() {
		return "Edit Externals";
	}

	public static String getLocalPathLabel() {
		return "Local Path";
	}

	public static String getUrlLabel() {
		return "URL";
	}

	public static String getRevisionLabel() {
		return "Revision";
	}
}
