/*
 * Fixed English strings for the create-directory action and its dialog: titles, labels, an example
 * path and the input hint.
 */
package talvatra;

public final class CreateDirectoryTexts {

  /**
   * Returns getTitle with UiStrings2.appendEllipsis applied.
   */
  public static String getLocalizedTitle() {
    return UiStrings2.appendEllipsis((getTitle()));
  }


  public static String getDescription() {
    return "Create a directory and optionally add it.";
  }

  public static String getTitle() {
    return "Create Directory";
  }

  public static String getDialogTitle() {
    return "Create Directory";
  }

  public static String getNameLabel() {
    return "Name";
  }

  public static String getScheduleLabel() {
    return "Schedule for addition";
  }

  /**
   * The example shows that a nested relative path separated by a slash is accepted.
   */
  public static String getExamplePath() {
    return "Example: dir/subdir";
  }

  public static String getShortDescription() {
    return "Create a local directory";
  }

  public static String getHint() {
    return "Enter the name or relative path of the new directory.";
  }

}
