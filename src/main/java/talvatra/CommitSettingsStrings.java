/*
 * Supplies the fixed English texts of the commit preferences page, one static method per label,
 * each returning a string literal.
 */
package talvatra;

final class CommitSettingsStrings
{
	public static String scanningNote()
	{
		return "When scanning for committable items";
	}

	public static String addUnversionedLabel()
	{
		return "Add unversioned files and directories";
	}

	public static String removeMissingLabel()
	{
		return "Remove missing files and directories";
	}

	public static String detectMovesLabel()
	{
		return "Detect moved and renamed files";
	}

	public static String removeRemovedParentsLabel()
	{
		return "Remove removed parent directories";
	}

	/**
	 * Shown one column further in, under the remove-removed-parents option, and enabled only while
	 * that option is checked.
	 */
	public static String removeEmptyParentsLabel()
	{
		return "Also remove empty parent directories";
	}

	public static String showDirectoryPageLabel()
	{
		return "Show directory configuration page";
	}

	/**
	 * Used only when the page context reports a date.
	 */
	public static String skipChangeSetLabel()
	{
		return "Skip Change Set entries";
	}

	public static String remindCommitMessageLabel()
	{
		return "Remind me to enter a commit message";
	}

	/**
	 * Comes before the message-count spinner; enteredMessagesLabel follows the spinner in the same
	 * row.
	 */
	public static String rememberUpToLabel()
	{
		return "Remember up to";
	}

	public static String enteredMessagesLabel()
	{
		return "entered commit messages";
	}

	public static String trimWhitespacesLabel()
	{
		return "Trim whitespaces from commit message";
	}

	public static String warnCaseChangedLabel()
	{
		return "Warn for case-changed files";
	}

	/**
	 * Label of the missed-check selector. The four missed texts below become its entries in order,
	 * paired with DepthMode off, directoriesUp, directoriesOnly and directoriesAndFiles.
	 */
	public static String fileCommitsGroupTitle()
	{
		return "For File Commits";
	}

	public static String missedNoWarnLabel()
	{
		return "Do not warn for potentially missed files or directories";
	}

	public static String missedRootLabel()
	{
		return "Warn for potentially missed directories, just up to the root";
	}

	public static String missedDirsLabel()
	{
		return "Warn for any potentially missed directories";
	}

	public static String missedDirsOrFilesLabel()
	{
		return "Warn for any potentially missed directories or files";
	}

	public static String suggestToLabel()
	{
		return "And suggest to";
	}
}
