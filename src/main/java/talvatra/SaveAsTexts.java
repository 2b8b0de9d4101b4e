/*
 * Fixed English texts for the save-as command and its dialog.
 */
package talvatra;

public final class SaveAsTexts
{
  /**
   * Resolves through getSaveAsAlias to getSaveAsText, giving "Save As" with
   * UiStrings2.appendEllipsis applied. getSaveAsCaption holds its own copy of the same literal.
   */
  public static String getLocalizedSaveAsName()
  {
    return UiStrings2.appendEllipsis(getSaveAsAlias());
  }

  public static String getSaveAsAlias() {
    return getSaveAsText();
  }

  public static String getSaveAsDescription() {
    return "Save the selected file revision from the repository as a local file.";
  }

  public static String getTargetPathLabel() {
    return "Target Path";
  }

  public static String getExpandKeywordsLabel() {
    return "Expand Keywords";
  }

  public static String getSaveAsText() {
    return "Save As";
  }

  public static String getSaveFileTitle() {
    return "Save file as";
  }

  public static String getTargetPathHint() {
    return "Provide the path where the file should be stored locally.";
  }

  public static String getSaveAsCaption()
  {
    return "Save As";
  }
}
