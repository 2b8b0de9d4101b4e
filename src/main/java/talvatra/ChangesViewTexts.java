/*
 * Supplies the fixed English titles and descriptions for the log and show-changes actions as
 * string literals; nothing here is configurable.
 */
package talvatra;

public final class ChangesViewTexts {
  public static String getLogTitle() {
    return "Log";
  }

  public static String getLogDescription() {
    return "Show the log for the selected file.";
  }

  public static String getChangesTitle() {
    return "Show Changes";
  }

  public static String getChangesName() {
    return "Changes";
  }

  public static String getChangesDescription() {
    return "Show the changes of the selected file for this revision.";
  }
}
