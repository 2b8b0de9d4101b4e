/*
 * Fixed label and help text for the action that opens a selected file in the viewer.
 */
package talvatra;

public final class OpenActionStrings {

  public static String getName() {
    return "Open";
  }

  public static String getDescription() {
    return "Open the selected file in the viewer. You can configure external tools to view different files types in the preferences.";
  }
}
