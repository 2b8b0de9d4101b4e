package talvatra;

/**
 * Fixed user-visible texts for the change set options.
 */
final class ChangeSetStrings {
	/**
	 * Labels of the two change set options.
	 */
	public static String autoDeleteLabel() {
		return "Delete change set when it becomes empty";
	}

	public static String committableOnlyLabel() {
		return "Keep only files with local changes";
	}
}
