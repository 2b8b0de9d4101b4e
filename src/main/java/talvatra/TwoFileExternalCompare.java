/*
 * Launchable that runs the compare tool with the substitution map it was given, which
 * createTwoFileCompare fills with left and right paths, encodings and titles. It passes the fixed
 * title "External File Compare" and a null File.
 */
package talvatra;

import java.io.File;
import java.util.Map;

final class TwoFileExternalCompare implements Launchable {

  private final ExternalTool compareTool;
  private final Map substitutions;
  private final Logger4 callback;
  private final DialogHost context;

  TwoFileExternalCompare(ExternalTool compareTool, Map substitutions, DialogHost context, Logger4 callback) {
    this.compareTool = compareTool;
    this.substitutions = substitutions;
    this.context = context;
    this.callback = callback;
  }

  public void launch() {
    compareTool.runCommandIn(substitutions, false, "External File Compare", (File) null, context, callback);
  }
}
