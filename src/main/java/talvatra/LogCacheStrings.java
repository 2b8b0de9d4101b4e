package talvatra;

/**
 * Strings of the log cache pages: rebuilding and obfuscating a log cache.
 */
final class LogCacheStrings {

	public static String logSourceColumnTitle() {
		return "Log Source";
	}

	public static String noLogCachesTitle() {
		return "No Log Caches";
	}

	public static String noLogCachesMessage() {
		return "There are no log caches to obfuscate.";
	}

	public static String rebuildTitle() {
		return "Rebuild Log Cache";
	}

	public static String rebuildDescription() {
		return "Select the revisions for which the log cache should be rebuilt.";
	}

	public static String rebuildHelp() {
		// Matches LogCacheRebuildJob, which rebuilds from the start revision on.
		return "The log cache is read again from the repository, from the start revision up to the latest revision.";
	}

	public static String rebuildButtonText() {
		return "Rebuild";
	}

	public static String rebuildRangeLabel() {
		return "Revisions:";
	}

	public static String obfuscateTitle() {
		return "Obfuscate Log Cache";
	}

	public static String obfuscateDescription() {
		return "Create a copy of a log cache with all path names, authors and messages replaced.";
	}

	public static String obfuscateHelp() {
		// The mapping file is the only link between new and original path names.
		return "The obfuscated copy holds no readable names; the mapping file tells which new path name stands for which original one.";
	}

	public static String repositoryLabel() {
		return "Repository:";
	}

	public static String outputFileLabel() {
		return "Output file:";
	}

	public static String outputFileHint() {
		return "The file where the obfuscated log cache copy is stored.";
	}

	public static String mappingFileLabel() {
		return "Mapping file:";
	}

	public static String mappingFileHint() {
		return "The file that maps the original path names to the new ones.";
	}
}
