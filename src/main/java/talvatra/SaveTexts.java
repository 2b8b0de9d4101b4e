/*
 * Static user-facing strings for the save and HTML export actions. The save error message appends
 * the exception's message after a "Details:" line.
 */
package talvatra;

import java.io.IOException;

public class SaveTexts {
  public static String getSaveButtonLabel() {
    return "Save";
  }

  public static String getSaveMenuLabel() {
    return "Save";
  }

  public static String getSaveTooltip() {
    return "Save file modifications.";
  }

  public static String getSaveTitle() {
    return "Save";
  }

  public static String getSaveErrorMessage(IOException e) {
    return "Could not save file.\n\nDetails:\n" + e.getMessage();
  }

  public static String getExportTitle() {
    return UiStrings2.appendEllipsis("Export as HTML-File");
  }

  public static String getExportTooltip() {
    return "Create a colored HTML-file. Can be also used for printing.";
  }
}
