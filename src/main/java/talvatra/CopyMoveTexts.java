/*
 * Holds the fixed English strings for the copy, move and rename actions and their dialogs. Menu
 * labels are the base names with an ellipsis added by UiStrings2, while plain labels and action
 * names return the base names directly. So changing getCopyName, getMoveName or getRenameName
 * changes every text built on it. Both multi-item hints share one private target-directory hint.
 */
package talvatra;

public final class CopyMoveTexts
{
  public static String getMoveMenuLabel()
  {
    return UiStrings2.appendEllipsis(getMoveName());
  }

  public static String getMoveLabel()
  {
    return getMoveName();
  }

  public static String getRenameMenuLabel()
  {
    return UiStrings2.appendEllipsis(getRenameName());
  }

  public static String getCopyMenuLabel()
  {
    return UiStrings2.appendEllipsis(getCopyName());
  }

  public static String getCopyLabel()
  {
    return getCopyName();
  }

  public static String getMoveDescription()
  {
    return "Move the selected local file or directory (keeping the history information).";
  }

  public static String getRenameDescription()
  {
    return "Rename the selected local file or directory (keeping the history information).";
  }

  public static String getCopyDescription()
  {
    return "Create a copy of the selected local file or directory.";
  }

  public static String getCopyName()
  {
    return "Copy";
  }

  public static String getMoveName()
  {
    return "Move";
  }

  public static String getRenameName()
  {
    return "Rename";
  }

  public static String getTargetDirectoryLabel()
  {
    return "Target Directory";
  }

  public static String getMoveFileTitle()
  {
    return "Move File";
  }

  public static String getMoveFileHeader()
  {
    return "Move File (keeping history)";
  }

  public static String getCopyFileTitle()
  {
    return "Copy File";
  }

  public static String getCopyFileHeader()
  {
    return "Copy file (keeping history)";
  }

  /**
   * Single-file dialogs share this hint for both copy and move; only the title and header differ.
   */
  public static String getFileTargetHint()
  {
    return "Provide the parent directory and new name of the file.";
  }

  public static String getMoveFilesTitle()
  {
    return "Move Files";
  }

  public static String getCopyFilesTitle()
  {
    return "Copy Files";
  }

  public static String getMoveDirectoriesTitle()
  {
    return "Move Directories";
  }

  public static String getCopyDirectoriesTitle()
  {
    return "Copy Directories";
  }

  public static String getMoveDirectoryTitle()
  {
    return "Move Directory";
  }

  public static String getMoveDirectoryHeader()
  {
    return "Move directory (keeping history)";
  }

  public static String getDirectoryTargetHint()
  {
    return "Provide the parent directory and new name of the directory.";
  }

  public static String getCopyDirectoryTitle()
  {
    return "Copy Directory";
  }

  public static String getCopyDirectoryHeader()
  {
    return "Copy directory (keeping history)";
  }

  /**
   * Passed as the actionName of the move dialogs, so it always equals the plain base name.
   */
  public static String getMoveActionName()
  {
    return getMoveName();
  }

  public static String getCopyActionName()
  {
    return getCopyName();
  }

  /**
   * CopyMoveDialog uses this for both its files and directories dialogs, since no separate
   * directories header exists for several items.
   */
  public static String getMoveFilesHeader()
  {
    return "Move files (keeping the history)";
  }

  public static String getMoveFilesHint()
  {
    return getTargetDirectoryHint();
  }

  public static String getCopyFilesHeader()
  {
    return "Copy files (keeping the history)";
  }

  public static String getCopyFilesHint()
  {
    return getTargetDirectoryHint();
  }

  /**
   * Private and reached only through getMoveFilesHint and getCopyFilesHint, which therefore return
   * the same text.
   */
  private static String getTargetDirectoryHint()
  {
    return "Select the new target directory.";
  }
}
