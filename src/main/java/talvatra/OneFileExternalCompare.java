/*
 * Launchable that runs the compare tool with a map holding only the single file path, passing the
 * fixed title "External File Compare" and a null File.
 */
package talvatra;

import java.io.File;
import java.util.Map;

final class OneFileExternalCompare implements Launchable {
  private final ExternalTool compareTool;
  private final Map substitutions;
  private final Logger4 callback;
  private final DialogHost context;

  OneFileExternalCompare(ExternalTool compareTool, Map substitutions, DialogHost context, Logger4 callback) {
    this.compareTool = compareTool;
    this.substitutions = substitutions;
    this.context = context;
    this.callback = callback;
  }

  public void launch() {
    compareTool.runCommandIn(substitutions, false, "External File Compare", (File) null, context, callback);
  }
}
