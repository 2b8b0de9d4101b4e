package talvatra;

/**
 * Defines texts used in the log window actions.
 */
public final class LogActionTexts {

  /**
   * Texts for log window actions; "ellipsis" titles mark actions that open a further dialog.
   */
  public static String getLogTitle() {
    return "Log";
  }

  public static String getCompareTitle() {
    return "Compare with Working Copy";
  }

  public static String getCompareDescription() {
    return "Compare the selected revision with the local working copy.";
  }

  public static String getMergeTitle() {
    // The ellipsis shows that merging asks for more input.
    return UiStrings2.appendEllipsis("Merge Revision");
  }

  public static String getMergeDescription() {
    return "Merge selected revision in working copy.";
  }

  /**
   * Rollback opens a further dialog, so its title carries the ellipsis, like merge.
   */
  public static String getRollbackTitle() {
    return UiStrings2.appendEllipsis("Rollback Revision");
  }

  public static String getRollbackTitleShort() {
    // Short form of the rollback title, without the ellipsis.
    return "Rollback";
  }

  public static String getRollbackDescription() {
    return "Rollback selected revision in working copy.";
  }

  public static String getShowChangesTitle() {
    return "Show Changes";
  }

  public static String getChangesTitle() {
    return "Changes";
  }

  public static String getShowChangesDescription() {
    return "Show the changes of the selected revision(s).";
  }

  public static String getSkipUnchangedTitle() {
    return "Skip Unchanged Revisions";
  }

  public static String getSkipUnchangedDescription() {
    return "If selected, revisions where the entry itself has not been changed directly (e.g. parent copied) will not be shown.";
  }

  public static String getStopCopiedTitle() {
    return "Stop for Copied Revisions";
  }

  public static String getStopCopiedDescription() {
    return "If selected, the Log will stop displaying revisions where the entry has been copied.";
  }

  public static String getLoadPropertiesTitle() {
    return "Load Properties";
  }

  public static String getLoadPropertiesDescription() {
    return "Load properties for all revisions from the repository.";
  }

  public static String getLoadMergedTitle() {
    return "Load Merged Revisions";
  }

  public static String getLoadMergedDescription() {
    return "Load merged revisions for all displayed revisions from the repository.";
  }

  public static String getChangeMessageTitle() {
    // Built from getChangeMessageName, so renaming it changes the action title as well.
    return UiStrings2.appendEllipsis(getChangeMessageName());
  }

  public static String getChangeMessageDescription() {
    return "Change the commit message of the selected revision.";
  }

  public static String getChangeMessageName() {
    return "Change Commit Message";
  }

  /**
   * Used as the change message prompt, with the revision number appended.
   */
  public static String getChangeMessageText(long revision) {
    return "Change commit message for revison " + revision;
  }

  public static String getChangeMessageWarning() {
    // Warns before a change because every client's log cache holds the old message until it is
    // rebuilt.
    return "Changing the commit message requires rebuilding the Log Cache for all TalvaTra clients accessing this repository.";
  }

  public static String getCopyMessageTitle() {
    return "Copy Message";
  }

  public static String getCopyMessageDescription() {
    return "Copy the commit message of the current revision to the clipboard.";
  }

  /**
   * Copy texts reuse the graph texts so both windows show the same wording.
   */
  public static String getCopyTitle() {
    return GraphMessages.getTitle();
  }

  public static String getCopyDescription() {
    // The description reuses the graph label text, so editing that text changes the log window
    // too.
    return GraphMessages.getGraphLabel();
  }

  public static String getCopyPathTitle() {
    // The copy-path title takes the graph description text, not a title; both windows change
    // together.
    return GraphMessages.getGraphDescription();
  }

  public static String getLogMenuTitle() {
    // The menu title is getLogName plus the ellipsis, while getLogTitle stays without one.
    return UiStrings2.appendEllipsis(getLogName());
  }

  public static String getLogName() {
    return "Log";
  }

  public static String getLogDescription() {
    return "Show the log for the selected file.";
  }

  public static String getAnnotateTitle() {
    // Same pattern as the log menu: the name plus the ellipsis.
    return UiStrings2.appendEllipsis(getAnnotateName());
  }

  public static String getAnnotateName() {
    return "Annotate";
  }

  public static String getAnnotateDescription() {
    return "Show an annotated view for the selected file.";
  }

  /**
   * Open texts reuse the save-as texts.
   */
  public static String getOpenTitle() {
    return SaveAsTexts.getLocalizedSaveAsName();
  }

  public static String getOpenName() {
    // The name comes from the save-as alias, so both actions share one wording.
    return SaveAsTexts.getSaveAsAlias();
  }

  public static String getOpenDescription() {
    return SaveAsTexts.getSaveAsDescription();
  }

  public static String getOpenLabel() {
    return "Open";
  }

  public static String getOpenFileDescription() {
    return "Open selected file.";
  }

  public static String getCopyNameLabel() {
    return "Copy Name";
  }

  public static String getCopyNameDescription() {
    return "Copy the name of the selected file or directory to the clipboard.";
  }

  public static String getCopyPathLabel() {
    return "Copy Path";
  }

  public static String getCopyPathDescription() {
    return "Copy the path of the selected file or directory to the clipboard.";
  }

  public static String getShowBelowTitle() {
    return "Show Only Entries Below Selected Directory";
  }

  public static String getShowBelowDescription() {
    return "If selected, only files and directories of the revision below the selected root directory are shown, otherwise also files and directories outside the selected root directory.";
  }

  public static String getExportTitle() {
    // Built from getExportToFileName; getExportName is the shorter form without "to File".
    return UiStrings2.appendEllipsis(getExportToFileName());
  }

  public static String getExportDescription() {
    return "Export revisions to file.";
  }

  public static String getExportToFileName() {
    return "Export to File";
  }

  public static String getExportName() {
    return "Export";
  }

  public static String getExportLongTitle() {
    return "Export log information to file";
  }

  public static String getExportHint() {
    return "Select the output file and format to write the log contents.";
  }
}
