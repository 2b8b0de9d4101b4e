/*
 * Supplies fixed English labels and descriptions for five clipboard copy commands: name, path,
 * relative path, URL and revision number. Each getter returns a literal with no lookup or
 * formatting, so changing a text means editing its method here.
 */
package talvatra;

public final class CopyMenuTexts {

  /**
   * Getters come in a label and description pair for each command, so adding a command needs both.
   */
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

  public static String getCopyRelativePathLabel() {
    return "Copy Relative Path";
  }

  public static String getCopyRelativePathDescription() {
    return "Copy the path root of the selected file or directory relative to the working copy to the clipboard.";
  }

  public static String getCopyUrlLabel() {
    return "Copy URL";
  }

  public static String getCopyUrlDescription() {
    return "Copy the repository URL of the selected file or directory to the clipboard.";
  }

  public static String getCopyRevisionLabel() {
    return "Copy Revision Number";
  }

  public static String getCopyRevisionDescription() {
    return "Copy the revision number of the selected file or directory to the clipboard.";
  }
}
