/*
 * Supplies the fixed English strings of the commit wizard, its confirmation dialogs, the
 * collecting job and the review and differences pages, as stateless static methods. Several labels
 * delegate to getCommitActionName, so one change there renames the translated, command and button
 * labels together. A few methods pass their text through UiStrings2.appendEllipsis before
 * returning it. Longer texts are built by concatenating literals, so the spacing inside them
 * matters.
 */
package talvatra;

public final class CommitTexts {

  // Actions

  public static String getTranslatedCommitLabel() {
    // The ellipsis is appended on each call to the same base word returned by getCommitLabel and
    // getCommitButtonLabel.
    return UiStrings2.appendEllipsis(getCommitActionName());
  }

  // Commands

  public static String getCommitLabel() {
    // Returns the bare name with no ellipsis, so it differs from getTranslatedCommitLabel only by
    // that suffix.
    return getCommitActionName();
  }

  // Wizard

  public static String getCommitDescription() {
    return "Commit local changes to repository.";
  }

  public static String getCommitButtonLabel() {
    return getCommitActionName();
  }

  /**
   * Single source of the word behind the translated, command and button labels; getCommitTabLabel
   * returns the same word from its own literal and will not follow a change here.
   */
  public static String getCommitActionName() {
    return "Commit";
  }

  public static String getConfigurationTitle() {
    return "Configuration";
  }

  public static String getScanDescription() {
    return "Decide whether and how the selected directory/ies should be scanned.";
  }

  public static String getDetectMovesTitle() {
    return "Detect Moves";
  }

  public static String getDetectMovesMessage() {
    // The first literal ends with a space, which is the only separator between the two sentences
    // once they are concatenated.
    return "Possible renamed, moved or copied files were detected. "
           + "The history of the selected files will be connected. Please review the suggestions.";
  }

  public static String getFilesTitle() {
    return "Files";
  }

  public static String getReviewDescription() {
    return "Review the entries and provide the commit message. "
           + "Only the selected entries will be committed.";
  }

  public static String getLocksTitle() {
    return "Locks";
  }

  public static String getLocksDescription() {
    return "Decide what to do with locked files after commit.";
  }

  // Collecting Job

  public static String getCollectingMessage() {
    // The literal carries no ellipsis; UiStrings2 adds it when the method is called.
    return UiStrings2.appendEllipsis("Collecting committable files");
  }

  // Command

  public static String getTagCommitQuestion() {
    return "Are you sure to commit changes to a tag?";
  }

  public static String getTagCommitWarning() {
    return "Usually tags should be considered as read-only and changes only commited to the trunk or to branches.";
  }

  public static String getContinueLabel() {
    return "Continue";
  }

  public static String getCommitReminderTitle() {
    return "Commit Message Reminder";
  }

  public static String getNoMessageQuestion() {
    return "Are you sure to proceed without entering a commit message?";
  }

  public static String getNoMessageHint() {
    return "It is recommended to enter a commit message to better keep track of the changes.";
  }

  public static String getContinueButtonLabel() {
    return "Continue";
  }

  public static String getClearMessageHistoryLabel() {
    return "Clear Message History";
  }

  public static String getGetFromLogLabel() {
    // Like getCollectingMessage, the ellipsis comes from UiStrings2 rather than from the literal.
    return UiStrings2.appendEllipsis("Get from Log");
  }

  public static String getNothingSelectedMessage() {
    return "No files or directories have been selected for the commit.";
  }

  public static String getKeepLocksLabel() {
    return "Keep locks for committed files";
  }

  // Review Page

  public static String getSelectAllLabel() {
    return "Select All";
  }

  public static String getDeselectAllLabel() {
    return "Deselect All";
  }

  public static String getUnlockCommittedLabel() {
    return "Unlock committed files";
  }

  public static String getCommitMessageLabel() {
    return "Commit Message";
  }

  public static String getIssueIdLabel() {
    return "Issue-ID";
  }

  public static String getSkipChangeSetsLabel() {
    return "Skip files assigned to Change Sets";
  }

  public static String getCaseChangedQuestion() {
    return "Case-changed files have been detected, continue?";
  }

  public static String getCaseChangedWarning() {
    // Three literals are concatenated; the two newline characters at the end of the second produce
    // the blank line between paragraphs.
    return "To commit case-changed files it is necessary to undo the case change "
           + "before. TalvaTra can automatically do this for you what in most cases does no harm.\n\n"
           + "However in some case (like for Java files) this can break consistency between file name "
           + "and file content. Such problems should be fixed before the commit.";
  }

  public static String getContinueAnywayLabel() {
    // One of five methods returning the same word, alongside getContinueLabel,
    // getContinueButtonLabel, getResumeLabel and getProceedLabel, so each dialog's button can be
    // relabelled on its own.
    return "Continue";
  }

  public static String getUncommittedWarning() {
    return "There are more modified files or directories. "
           + "Are you sure to continue without committing them?";
  }

  public static String getUnselectedCommittableWarning(final RepositoryLocation unselected) {
    // unselected is dereferenced without a check, so a null argument throws NullPointerException;
    // its display path is inserted between single quotes.
    return "You have selected all visible committable files, however e.g. '"
           + unselected.getDisplayPath()
           + "' which has not been selected is also committable.";
  }

  public static String getResumeLabel() {
    return "Continue";
  }

  public static String getSwitchedEntriesQuestion() {
    return "Do you want to commit switched entries?";
  }

  public static String getSwitchedEntriesWarning() {
    return "You are about to commit files/directories which are switched, "
           + "i.e. possibly belong to different branches. Usually, this is not recommended.";
  }

  public static String getProceedLabel() {
    return "Continue";
  }

  public static String getDescendExternalsLabel() {
    return "Descend into externals";
  }

  public static String getNothingToCommitMessage() {
    // CommitExecutor reports its own "Nothing to commit" literal, without the final period,
    // instead of calling this method.
    return "Nothing to commit.";
  }

  public static String getNoCommittablesMessage() {
    return "No committable files or directories have been found.";
  }

  public static String getLocalPathLabel() {
    return "Local Path";
  }

  public static String getUrlLabel() {
    return "URL";
  }

  public static String getCommitWorkingCopiesLabel() {
    return "Commit selected working copies with";
  }

  public static String getIndividualMessagesLabel() {
    return "Individual commit messages";
  }

  public static String getOneMessageLabel() {
    return "One commit message";
  }

  public static String getSelectRepositoryMessage() {
    return "Please select at least one repository to commit to.";
  }

  public static String getRepositoriesLabel() {
    return "Repositories";
  }

  public static String getExternalsWarning() {
    // Three literals joined through their trailing spaces; dropping one would run words together.
    return "Some committable entries belong to different repositories (externals). "
           + "Select to which repositories you actually want to commit and whether to "
           + "use one unique or individual commit messages.";
  }

  public static String getPathLabel() {
    return "Path";
  }

  // Differences Page
  public static String getCommitTabLabel() {
    // Repeats the literal of getCommitActionName rather than calling it.
    return "Commit";
  }

  public static String getDifferencesLabel() {
    return "Differences";
  }

  public static String getShowDifferencesLabel() {
    return "Show Differences";
  }

}
