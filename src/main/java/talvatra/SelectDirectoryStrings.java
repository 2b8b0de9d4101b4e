/*
 * Fixed titles and descriptions for two selection commands: selecting committable files and
 * selecting the deepest common directory of selected files.
 */
package talvatra;

public final class SelectDirectoryStrings
{
  public static String getSelectCommittableTitle()
  {
    return "Select Committable Files";
  }

  public static String getSelectCommittableDescription()
  {
    return "Select all visible, committable files.";
  }

  public static String getSelectDirectoryTitle()
  {
    return "Select Directory";
  }

  public static String getSelectDirectoryDescription()
  {
    return "Select the deepest common directory for the selected files.";
  }
}
