package talvatra;

/**
 * Strings of the log browser.
 */
final class Labels {

	/**
	 * Builds the dialog title from the given name.
	 */
	public static String titleFor(String name) {
		return "Revisions for " + name;
	}

	public static String getSelectText() {
		return "Select";
	}
}
