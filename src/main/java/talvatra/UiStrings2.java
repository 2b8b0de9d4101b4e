/*
 * Supplies user interface strings. Most getters look up a key in the shared bundle on each call, a
 * few dialog button labels are read once into constants, and message getters fill bundle patterns
 * with file names or values through MessageFormat. The Back and Next labels and the ellipsis
 * suffixes differ when Platform2 reports a Mac. All members are static, and the bundle loads when
 * the class first initializes.
 */
package talvatra;

import java.io.File;
import org.jetbrains.annotations.NotNull;

/**
 * Strings for User Interface controls.
 */

public final class UiStrings2 {
  /**
   * @param file File for which we want to retrieve display name.
   * @return The file name if it is not empty and the absolute path is longer than 20 characters,
   *         otherwise the absolute path.
   */
  public static String getDisplayName(File file) {
    String path = file.getAbsolutePath();
    String name = file.getName();

    return name.length() > 0 && path.length() > 20 ? name : path;
  }

  /**
   * @return The 'Ok' dialog button label.
   */
  public static String getOk() {
    return okText;
  }

  /**
   * @return The 'Cancel' dialog button label.
   */
  public static String getCancel() {
    return cancelText;
  }

  /**
   * @return The 'Close' dialog button label.
   */
  public static String getClose() {
    return closeText;
  }

  /**
   * @return The 'Finish' dialog button label.
   */
  public static String getFinish() {
    return finishText;
  }

  /**
   * @return The 'Back' dialog button label.
   */
  public static String getBack() {
    // On a Mac the label is a fixed English phrase rather than bundle text; elsewhere it is the
    // dlg.back value cached at class load.
    return Platform2.isMac() ? "Go Back" : backText;
  }

  public static String getBackWithArrow() {
    // The arrow is added only off Mac, giving "< " followed by the back label; on a Mac the plain
    // label is returned.
    return Platform2.isMac() ? getBack() : ("< " + getBack());
  }

  /**
   * @return The 'Next' dialog button label.
   */
  public static String getNext() {
    // Same Mac rule as the back label: a fixed English phrase there, and the cached dlg.next text
    // elsewhere.
    return Platform2.isMac() ? "Continue" : nextText;
  }

  public static String getNextWithArrow() {
    return Platform2.isMac() ? getNext() : (getNext() + " >");
  }

  public static String getInputValidation() {
    // Unlike the cached button labels, this getter and the ones below read the bundle on every
    // call, so a missing key fails at that call rather than at class load.
    return bundle.getString("dlg.inputValidation");
  }

  /* Strings for directory choosers */
  public static String getDirectoryChooserTitle() {
    return bundle.getString("dlg.directoryChooser.title");
  }

  public static String getCreateDirectoryName() {
    return bundle.getString("dlg.directoryChooser.createDir.dirName");
  }

  /* Strings for file choosers */
  public static String getOpenFileTitle() {
    return bundle.getString("dlg.fileChooser.openFile.title");
  }

  @NotNull
  public static String getSaveFileTitle() {
    return bundle.getString("dlg.fileChooser.saveFile.title");
  }

  public static String getSelectFileTitle() {
    return bundle.getString("dlg.fileChooser.selectFile.title");
  }

  /* Strings for saving with file choosers */
  public static String getDirectorySpecifiedMessage() {
    return bundle.getString("dlg.fileChooser.msgSave.directorySpecified");
  }

  public static String getDirectorySpecifiedInfo() {
    return bundle.getString("dlg.fileChooser.msgSave.directorySpecified.info");
  }

  public static String getCreateDirectoryMessage(File dir) {
    // The directory goes through getDisplayName, so a long path is reduced to its last name
    // element.
    return bundle.formatOne("dlg.fileChooser.msgSave.createDirectory", getDisplayName(dir));
  }

  public static String getCreateDirectoryInfo() {
    return bundle.getString("dlg.fileChooser.msgSave.createDirectory.info");
  }

  public static String getCreateButtonLabel() {
    return bundle.getString("dlg.fileChooser.msgSave.btnCreate");
  }

  public static String getCouldNotCreateDirectoryMessage(File dir) {
    return bundle.formatOne("dlg.fileChooser.msgSave.couldNotCreateDirectory", getDisplayName(dir));
  }

  public static String getCouldNotCreateDirectoryInfo() {
    return bundle.getString("dlg.fileChooser.msgSave.couldNotCreateDirectory.info");
  }

  public static String getFileExistsOverwriteMessage(File file) {
    // Only the bare file name is used here, whatever the length of the path.
    return bundle.formatOne("dlg.fileChooser.msgSave.fileExistsOverwriteIt", file.getName());
  }

  public static String getFileExistsOverwriteInfo() {
    return bundle.getString("dlg.fileChooser.msgSave.fileExistsOverwriteIt.info");
  }

  public static String getOverwriteButtonLabel() {
    return bundle.getString("dlg.fileChooser.msgSave.btnOverwrite");
  }

  public static String getValueOutOfRangeMessage(String value, String min, String max) {
    // The three values fill the pattern placeholders {0}, {1} and {2} in the order value, min,
    // max.
    return bundle.formatThree("editor.msg.valueOutOfRangeWithBounds", value, min, max);
  }

  public static String getTextEmptyMessage(String name) {
    return bundle.formatOne("editor.textEditor.msg.textEmpty", name);
  }

  public static String getInvalidValueMessage(String name) {
    return bundle.formatOne("editor.textEditor.msg.invalidValue", name);
  }

  /* Table input manager */
  public static String getAddLabel() {
    // The bundle text is trimmed before the platform ellipsis is appended, so stray spaces in the
    // resource never reach the label.
    return appendEllipsis(bundle.getString("tableInputManager.add"));
  }

  public static String getAddTitle() {
    return bundle.getString("tableInputManager.add.title");
  }

  public static String getDeleteLabel() {
    return bundle.getString("tableInputManager.delete");
  }

  public static String getMoveUpLabel() {
    return bundle.getString("tableInputManager.moveUp");
  }

  public static String getMoveDownLabel() {
    return bundle.getString("tableInputManager.moveDown");
  }

  public static String getEditLabel() {
    return appendEllipsis(bundle.getString("tableInputManager.edit"));
  }

  public static String getEditTitle() {
    return bundle.getString("tableInputManager.edit.title");
  }

  /* Strings for progress runnable */
  public static String getPleaseWaitMessage() {
    // Uses the spaced ellipsis, so a resource text of "Please wait" becomes "Please wait ..." off
    // Mac.
    return appendSpaceEllipsis(bundle.getString("dlg.progressRunnable.pleaseWait"));
  }

  public static String getStopLabel() {
    return bundle.getString("dlg.progressRunnable.stop");
  }

  /* Strings for wizard */
  public static String getWizardSteps() {
    return bundle.getString("wizard.steps");
  }

  public static String appendEllipsis(String string) {
    // Leading and trailing whitespace is removed first; for example, "Add " becomes "Add..." off
    // Mac and "Add" followed by the single ellipsis character on a Mac.
    return string.trim() + ellipsis;
  }

  public static String appendSpaceEllipsis(String string) {
    // Same as appendEllipsis but keeps one space before the ellipsis, so "Stop" becomes "Stop ..."
    // off Mac.
    return string.trim() + ellipsisWithSpace;
  }

  /* Strings for table column selection */
  public static String getColumnSelectionTitle() {
    return bundle.getString("tableColumnSelection.title");
  }

  public static String getAvailableColumnsLabel() {
    return bundle.getString("tableColumnSelection.available");
  }

  public static String getSelectedColumnsLabel() {
    return bundle.getString("tableColumnSelection.selected");
  }

  public static String getAddColumnLabel() {
    return bundle.getString("tableColumnSelection.add");
  }

  public static String getRemoveColumnLabel() {
    return bundle.getString("tableColumnSelection.remove");
  }

  public static String getSavePatternLabel() {
    return bundle.getString("findObject.savePattern");
  }

  public static String getSavePatternTooltip() {
    return bundle.getString("findObject.savePattern.toolTip");
  }

  public static String getRemovePatternLabel() {
    return bundle.getString("findObject.removePattern");
  }

  public static String getChooseLabel() {
    // Built from a fixed English word rather than a bundle key, so it is not translated along with
    // the other labels.
    return appendEllipsis("Choose");
  }

  public static String getMakeDefaultLabel() {
    return bundle.getString("dlg.makeDefault");
  }

  public static String getRemovePatternTooltip() {
    return bundle.getString("findObject.removePattern.toolTip");
  }

  /* Strings for proxy host dialog */
  public static String getProxyDialogTitle() {
    return bundle.getString("proxyHost.dlgTitle");
  }

  public static String getNoProxyLabel() {
    return bundle.getString("proxyHost.noProxy");
  }

  public static String getAutoDetectLabel() {
    return bundle.getString("proxyHost.autoDetect");
  }

  public static String getFollowingProxyLabel() {
    return bundle.getString("proxyHost.followingProxy");
  }

  public static String getProxyHostLabel() {
    return bundle.getString("proxyHost.host");
  }

  public static String getProxyPortLabel() {
    return bundle.getString("proxyHost.port");
  }

  public static String getProxyAuthRequiredLabel() {
    return bundle.getString("proxyHost.proxyRequiresAuthentication");
  }

  public static String getProxyUsernameLabel() {
    return bundle.getString("proxyHost.username");
  }

  public static String getProxyPasswordLabel() {
    return bundle.getString("proxyHost.password");
  }

  public static String getPasswordSavedWarning(String passwordFile) {
    return bundle.formatOne("proxyHost.warning_passwordSavedAsPlainText", passwordFile);
  }

  public static String getInvalidHostWarning() {
    return bundle.getString("proxyHost.warning_invalidHost");
  }

  public static String getEmptyUsernameWarning() {
    return bundle.getString("proxyHost.warning_emptyUsername");
  }

  public static String getConnectionFailedTitle() {
    return bundle.getString("proxyHost.connectionFailedTitle");
  }

  public static String getRetryLabel() {
    return bundle.getString("proxyHost.retry");
  }


  /**
   * A Mac gets the single ellipsis character U+2026 and other platforms get three dots; because
   * this field is public, other classes can append the same suffix.
   */
  public static final String ellipsis = Platform2.isMac() ? "\u2026" : "...";

  /**
   * Must stay above the cached labels below. Static fields initialize in textual order, so a label
   * field placed before this one would read a null bundle and fail class initialization.
   */
  private static final StringBundle bundle = new StringBundle(UiStrings2.class, "Bundle");
  private static final String ellipsisWithSpace = Platform2.isMac() ? " \u2026" : " ...";
  /**
   * These labels are read once at class load, so a missing key here makes the whole class fail to
   * initialize instead of failing only one getter.
   */
  private static final String okText = bundle.getString("dlg.ok");
  private static final String cancelText = bundle.getString("dlg.cancel");
  private static final String closeText = bundle.getString("dlg.close");
  private static final String finishText = bundle.getString("dlg.finish");
  private static final String backText = bundle.getString("dlg.back");
  private static final String nextText = bundle.getString("dlg.next");

  private UiStrings2() {
  }
}
