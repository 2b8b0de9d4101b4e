/*
 * Supplies the fixed English texts for the revision graph's dialog, actions and window titles as
 * static methods. Most return literals directly. The title and the HTML export label pass through
 * UiStrings2.appendEllipsis, and the path label through Labels.create, so their exact text depends
 * on those helpers.
 */
package talvatra;

public final class GraphMessages {
	/**
	 * Built from getRevisionGraphName, so changing that name changes this title and
	 * getTitleForPath as well.
	 */
	public static String getTitle() 
	{
		return UiStrings2.appendEllipsis( getRevisionGraphName() );
	}

	public static String getGraphLabel() 
	{
		return "Graph";
	}

	public static String getGraphDescription() 
	{
		return "Show the Revision Graph for the selected file or directory.";
	}
	
	public static String getRevisionGraphName() 
	{
		return "Revision Graph";
	}
	
	public static String getLogScopeLabel() 
	{
		return "Log Scope";
	}

	public static String getProjectRootLabel() 
	{
		return "Project Root";
	}

	public static String getRepositoryRootLabel() 
	{
		return "Repository Root (/)";
	}

	public static String getPathLabel() 
	{
		return Labels.create( "Path" );
	}

	public static String getReportChildrenLabel()
	{
		return "Report children";
	}

	public static String getGraphTitle() 
	{
		return "Graph";
	}

	/**
	 * Brackets the path before the graph name: for aPath "trunk/src" the result is "[trunk/src] -
	 * Revision Graph". A null path becomes "[null] - Revision Graph" through string concatenation.
	 */
	public static String getTitleForPath(String aPath) 
	{
		return "[" + aPath + "] - " + getRevisionGraphName();
	}

    public static String getShowDeadTagsLabel()
    {
        return "Show Dead Tags and Branches";
    }

    public static String getShowDeadTagsDescription()
    {
        return "Show tags and branches which have been removed.";
    }

	public static String getJoinSameLocationsLabel() 
	{
		return "Join Same Locations";
	}

	public static String getJoinSameLocationsDescription() 
	{
		return "Show \"branches\" for the same location in the same area.";
	}

	public static String getShowMergeArrowsLabel() 
    {
        return "Show Merge Arrows";
    }

	public static String getShowMergeArrowsDescription()
    {
        return "Show merge arrows.";
    }

	public static String getClearMergeInfoLabel() 
    {
        return "Clear Merge Information";
    }

	public static String getClearMergeInfoDescription()
    {
        return "Dismiss displayed merge information from graph.";
    }

	public static String getShowMergeSourcesLabel() 
	{
		return "Show Merge Sources";
	}

	public static String getShowMergeSourcesDescription()
	{
		return "Show merge sources for selected revisions.";
	}

	public static String getExportHtmlLabel() 
	{
		return UiStrings2.appendEllipsis( "Export as HTML" );
	}

	public static String getExportHtmlDescription() 
	{
		return "Export the log as HTML file.";
	}
}
