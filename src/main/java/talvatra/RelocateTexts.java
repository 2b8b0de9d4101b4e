/*
 * Holds the fixed user-facing strings for the relocate action; the label is the title with an
 * ellipsis added by UiStrings2, and the action name reuses the title.
 */
package talvatra;

public final class RelocateTexts
{
	public static String getLabel()
	{
		return UiStrings2.appendEllipsis( getTitle() );
	}

	public static String getDescription()
	{
		return "Change the project's repository information if the repository is now accessible at a different URL.";
	}

	public static String getTitle()
	{
		return "Relocate";
	}

	public static String getFromUrlLabel()
	{
		return "From URL";
	}

	public static String getToUrlLabel()
	{
		return "To URL";
	}

	public static String getActionName()
	{
		return getTitle();
	}

	/**
	 * The given path is appended unchanged after the fixed prefix.
	 */
	public static String getDirectoryTitle( String path )
	{
		return "Relocate Directory " + path;
	}

	public static String getNewUrlHint()
	{
		return "Enter the new repository URL if the repository is now accessible at a different one.";
	}
}
