/*
 * Holds the fixed English texts of the add action and its depth dialog. getName and getTitle both
 * return getAddName, so changing that one method changes all three texts.
 */
package talvatra;

public final class AddStrings {
  public static String getName() {
    return getAddName();
  }

  public static String getTitle() {
    return getAddName();
  }

  public static String getDescription() {
    return "Add local files to version control.";
  }

  public static String getAddName() {
    return "Add";
  }

  public static String getDepthQuestion() {
    return "How do you want to add the directory?";
  }

  public static String getDepthHelp() {
    return "You may add just this directory or all files and subdirectories inside the directory.";
  }

  public static String getRecursiveLabel() {
    return "Add Recursively";
  }

  public static String getOnlyThisDirectoryLabel() {
    return "Add Only This Directory";
  }
}
