/*
 * Supplies the fixed English texts for the tag browser: its title, column headings, labels and
 * description.
 */
package talvatra;

public final class TagBrowserStrings
{
  public static String getTagBrowserTitle()
  {
    return "Tag Browser";
  }

  public static String getRevisionColumn()
  {
    return "Revision";
  }

  public static String getRemovedAtColumn()
  {
    return "Removed At";
  }

  public static String getRefreshLabel()
  {
    return "Refresh";
  }

  public static String getLocalizedTagBrowserTitle()
  {
    // Menu form of the title with an ellipsis from UiStrings2, so it follows any change to
    // getTagBrowserTitle.
    return UiStrings2.appendEllipsis(getTagBrowserTitle());
  }

  public static String getTagBrowserDescription()
  {
    return "Show the hierarchical tag and branch structure.";
  }

  public static String getBranchesLabel()
  {
    return "Branches";
  }

  public static String getTagsLabel()
  {
    return "Tags";
  }

  public static String getSelectLabel()
  {
    return "Select";
  }

  public static String getRemovedTagsAndBranchesTitle()
  {
    return "Removed Tags and Branches";
  }
}
