/*
 * Fixed English texts for the rename, copy and move commands and their dialogs. Each localized
 * name is the plain name passed through UiStrings2.appendEllipsis, so changing a base name also
 * changes its ellipsis form.
 */
package talvatra;

public final class RenameCopyMoveTexts
{
  public static String getLocalizedRenameName()
  {
    return UiStrings2.appendEllipsis(getRenameName());
  }

  public static String getRenameName() {
    return "Rename";
  }

  public static String getRenameDescription() {
    return "Rename the selected file or directory.";
  }

  /**
   * The rename, copy and move titles hold their own literals, so they do not follow changes to the
   * matching names.
   */
  public static String getRenameTitle()
  {
    return "Rename";
  }

  public static String getLocalizedCopyName() {
    return UiStrings2.appendEllipsis(getCopyName());
  }

  public static String getCopyName()
  {
    return "Copy";
  }

  public static String getCopyDescription() {
    return "Create a copy of the selected file or directory at another location in the repository.";
  }

  public static String getLocalizedMoveName() {
    return UiStrings2.appendEllipsis(getMoveName());
  }

  public static String getMoveName()
  {
    return "Move";
  }

  public static String getMoveDescription() {
    return "Move the selected file or directory within the repository.";
  }

  public static String getCopyOrMoveTitle()
  {
    return "Copy or Move";
  }

  public static String getToLabel()
  {
    return "To";
  }

  public static String getContentsIntoLabel()
  {
    return "Contents Into";
  }

  public static String getRenameDirectoryTitle()
  {
    return "Rename Directory";
  }

  public static String getRenameFileTitle()
  {
    return "Rename File";
  }

  public static String getCopyTitle()
  {
    return "Copy";
  }

  public static String getMoveTitle()
  {
    return "Move";
  }

  public static String getShowHeadOption() {
    return "After command execution show repository at HEAD revision";
  }

  /**
   * Shown when the target path is not different from the source.
   */
  public static String getDifferentTargetWarning() {
    return "You need to specify a different target path. You should move it to a different directory or rename it.";
  }

  public static String getConfirmMoveQuestion()
  {
    return "Are you sure to move/rename?";
  }

  public static String getCopyInsteadHint()
  {
    return "Maybe you wanted to copy instead?";
  }
}
