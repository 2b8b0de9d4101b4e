/*
 * Provides fixed English strings for the Remove action; the methods that take a count and a flag
 * pick their noun through getItemNoun.
 */
package talvatra;

public final class RemoveTexts {
  public static String getLocalizedTitle() {
    return UiStrings2.appendEllipsis(getTitle());
  }

  public static String getTitle() {
    return "Remove";
  }

  public static String getDescription() {
    return "Remove files from version control.";
  }

  public static String getActionLabel(int count, boolean defaultSelected) {
    return "Remove " + getItemNoun(count, defaultSelected);
  }

  public static String getConfirmMessage(int count, boolean includeExternals) {
    String noun = getItemNoun(count, includeExternals);
    return "Are you sure to remove the " + noun.toLowerCase() + " from version control?";
  }

  /**
   * The flag picks Directory over File, and only a count of exactly 1 picks the singular, so 0 is
   * plural; getConfirmMessage(2, false) gives "Are you sure to remove the files from version
   * control?".
   */
  private static String getItemNoun(int count, boolean includeExternals) {
    if (includeExternals) {
      return count == 1 ? "Directory" : "Directories";
    }
    return count == 1 ? "File" : "Files";
  }

  public static String getUnversionOnlyLabel() {
    return "Just remove from SVN control";
  }

  public static String getUnversionAndDeleteLabel() {
    return "Remove from SVN control and delete locally";
  }

  public static String getMenuLabel() {
    return "Remove";
  }

  public static String getForceLabel() {
    return "Force Removal (Ignore local modifications, etc.)";
  }
}
