package talvatra;

/**
 * Strings of the log cache entries dialog and its actions.
 */
final class LogCacheMessages {

	public static String getEntryColumnTitle() {
		return "Repository";
	}

	public static String getCacheEntriesTitle() {
		return "Log Caches";
	}

	public static String getNoCacheEntriesTitle() {
		return "No Log Caches";
	}

	public static String getNoCacheEntriesMessage() {
		return "There are no log caches.";
	}

	public static String getRemoveTitle() {
		return "Remove";
	}

	public static String getRemoveMessage() {
		return "Do you want to remove the selected log caches?";
	}

	public static String getRemoveCheckboxLabel() {
		return "Don't ask again";
	}

	public static String getRebuildTitle() {
		return "Rebuild...";
	}
}
