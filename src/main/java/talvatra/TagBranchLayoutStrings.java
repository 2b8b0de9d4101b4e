/*
 * Supplies the fixed English texts for the tag-branch layout dialog and for the configure and
 * dismiss layout actions. Most methods return constants. getConfigureLayoutLabel adds an ellipsis
 * through UiStrings2, and getDismissConfirmation builds its text around the root as formatted by
 * RepositoryLabels.INSTANCE.
 */
package talvatra;

public final class TagBranchLayoutStrings
{
  public static String getConfigureTitle()
  {
    return "Configure Tag-Branch-Layout";
  }

  public static String getUseLayoutLabel()
  {
    return "Use the following layout";
  }

  public static String getDoNotUseLayoutLabel()
  {
    return "Do not work with tags and branches for this project root";
  }

  public static String getProjectRootLabel()
  {
    return "Project Root";
  }

  public static String getTrunkLabel()
  {
    return "Trunk";
  }

  public static String getBranchesLabel()
  {
    return "Branches";
  }

  public static String getTagsLabel()
  {
    return "Tags";
  }

  public static String getConfigureHelpTitle()
  {
    return "Configure the tag-branch-layout";
  }

  public static String getConfigureDescription()
  {
    return "Define where the trunk, branches and tags for the project are located in the repository.";
  }

  public static String getTrunkHint()
  {
    // Matches readTrunk and parsePatterns, which validate the entered paths against the chosen
    // project root.
    return "Trunk, branches and tags must be specified relative to the above Project Root.";
  }

  public static String getWildcardHint()
  {
    // Describes the rules parsePatterns applies: comma separation, '*' and '?' wildcards, and
    // patterns kept in the order typed.
    return "For 'Branches' and 'Tags' you can specify multiple paths, separated by comma. " +
           "Wildcard symbols '*' and '?' are allowed. The paths are evaluated in the specified order.";
  }

  public static String getConfigureLayoutLabel()
  {
    return UiStrings2.appendEllipsis("Configure Layout");
  }

  public static String getConfigureLayoutDescription()
  {
    return "Configure the repository layout of the project tags and branches.";
  }

  public static String getDismissLayoutLabel()
  {
    // Shares its text with the dismiss title, so the two change together.
    return getDismissLayoutTitle();
  }

  public static String getDismissLayoutDescription()
  {
    return "Dismiss the repository layout of the project tags and branches.";
  }

  public static String getDismissLayoutTitle()
  {
    return "Dismiss Layout";
  }

  public static String getDismissConfirmation(RepositoryUrl root)
  {
    // The root is formatted through RepositoryLabels.INSTANCE, the same formatter
    // LayoutLabelProvider falls back to.
    return "Do you really want to dismiss the Tag-Branch-Layout for " + RepositoryLabels.INSTANCE.format(root) + "?";
  }

  public static String getDismissLabel()
  {
    return "Dismiss";
  }

  public static String getDismissHint()
  {
    return "Dismissing a layout can be necessary to get rid of a \"deeper\" layout in favor of its parent layout.";
  }

  public static String getMakeDefaultLabel()
  {
    return "Make this configuration the default";
  }
}
