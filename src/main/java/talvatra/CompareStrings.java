/*
 * Supplies the fixed English texts for compare commands, dialogs and window titles. Most getters
 * return a constant; the caption, file title and At/With label derive their text from another
 * getter or an argument.
 */
package talvatra;

import java.text.MessageFormat;

public final class CompareStrings
{
  public static String getShowChangesTitle()
  {
    return "Show Changes";
  }

  public static String getChangesTitle()
  {
    return "Changes";
  }

  public static String getLocalDescription()
  {
    return "Compare local working copy with its pristine copy.";
  }

  /**
   * Built from the revision title plus an ellipsis through UiStrings2, so both stay in step when
   * the title changes.
   */
  public static String getCompareWithRevisionCaption()
  {
    return UiStrings2.appendEllipsis(getCompareWithRevisionTitle());
  }

  public static String getRevisionDescription()
  {
    return "Compare the file with a revision from repository.";
  }

  public static String getCompare2FilesTitle()
  {
    return "Compare 2 Files";
  }

  public static String get2FilesDescription()
  {
    return "Compare 2 selected local files.";
  }

  public static String getRefreshTitle()
  {
    return "Refresh";
  }

  public static String getRefreshDescription()
  {
    return "Refresh content from file system and recompare.";
  }

  /**
   * The path is a MessageFormat argument, not part of the pattern, so quotes or braces in it are
   * not interpreted; src/A.java gives [src/A.java] - File/Revision Compare.
   */
  public static String getFileRevisionTitle(final String filePath)
  {
    return MessageFormat.format("[{0}] - File/Revision Compare", filePath);
  }

  public static String getCompareTitle()
  {
    return "Compare";
  }

  public static String getCompareWithRevisionTitle()
  {
    return "Compare with Revision";
  }

  public static String getCompareQuestion()
  {
    return "Which local file shall be compared to which revision?";
  }

  public static String getCompareLabel()
  {
    return "Compare";
  }

  public static String getWorkingCopyLabel()
  {
    return "Working copy";
  }

  public static String getPristineCopyLabel()
  {
    return "Pristine copy (from working copy metadata)";
  }

  /**
   * Local compares read At, others read With, the same text getWithLabel returns.
   */
  public static String getAtOrWithLabel(final boolean local)
  {
    return local ? "At" : "With";
  }

  public static String getWithLabel()
  {
    return "With";
  }

  public static String getLocationLabel()
  {
    return "Location";
  }

  public static String getCompareWithHeadTitle()
  {
    return "Compare with HEAD";
  }

  public static String getCompareWithHeadDescription()
  {
    return "Compare the file content from the working copy with the HEAD revision from the repository.";
  }

  public static String getCompareWithPreviousTitle()
  {
    return "Compare with Previous";
  }

  public static String getCompareWithPreviousDescription()
  {
    return "Compare the file content from the working copy with the previous revision from the repository.";
  }

}
