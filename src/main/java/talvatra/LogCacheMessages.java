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

	/**
	 * Asked before removing; the checkbox of getRemoveCheckboxLabel lets the user turn this
	 * question off.
	 */
	public static String getRemoveMessage() {
		return "Do you want to remove the selected log caches?";
	}

	public static String getRemoveCheckboxLabel() {
		return "Don't ask again";
	}

	public static String getRebuildTitle() {
		return "Rebuild...";
	}

	public static String getTitle() {
		return "Choose the location of the log cache";
	}

	public static String getHeaderTitle() {
		return "Continue";
	}

	/**
	 * The two texts differ only in the last sentence: with singleSource true the user is not told
	 * about going on without a cache.
	 */
	public static String getHelpText(boolean singleSource) {
		return singleSource
				? "A log cache of the whole repository serves every location in it; a log cache of one location serves only that location and what lies below it."
				: "A log cache of the whole repository serves every location in it; a log cache of one location serves only that location and what lies below it. You may also go on without a log cache.";
	}

	public static String getDescription() {
		return "Log Cache";
	}

	public static String getUrlLabel() {
		return "Whole repository:";
	}

	public static String getCacheNotice() {
		return "Building the log cache of a big repository may take a long time.";
	}

	public static String getRevisionLabel() {
		return "Only this location:";
	}

	public static String getRevisionHint() {
		return "The log of other locations is read from the repository itself.";
	}

	/**
	 * The choice of going on without a cache, which the help text mentions only when singleSource
	 * is false.
	 */
	public static String getRangeLabel() {
		return "No log cache";
	}
}
