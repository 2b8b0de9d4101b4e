/*
 * Supplies fixed English texts for the mark-resolved dialogs and actions; every getter returns a
 * literal except the title.
 */
package talvatra;

public final class ConflictMessages {
  public static String getMarkResolvedTitle() {
    // The title is the name with an ellipsis appended, so both always share the same text.
    return UiStrings2.appendEllipsis(getMarkResolvedName());
  }

  public static String getMarkResolvedDescription() {
    return
        "Mark selected conflict files as resolved.";
  }

  public static String getMarkResolvedName() {
    return "Mark Resolved";
  }

  public static String getLeaveAsIsLabel() {
    return
        "Leave as is";
  }

  /**
   * The three take-* labels become radio texts in ConflictFileChoiceDialog.
   */
  public static String getTakeOldLabel() {
    return
        "Take old (pristine copy before update/merge)";
  }

  public static String getTakeNewLabel() {
    return
        "Take new (pristine copy after update/merge)";
  }

  public static String getTakeWorkingLabel() {
    return
        "Take working copy (as it was before update/merge)";
  }

  public static String getContentLabel() {
    return
        "Content";
  }

  public static String getFileContentLabel() {
    return
        "File Content";
  }

  public static String getMarkResolvedButtonLabel() {
    return
        "Mark Resolved";
  }
}
