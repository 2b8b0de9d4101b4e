/*
 * External tool definition made of a name, a command file and a parameter string; the name serves
 * as both value and label for Named. Visiting writes the three values under "name", "command" and
 * "parameters". Reading takes the current values as defaults, so missing keys keep them.
 */
package talvatra;

import java.io.File;

import com.miratra.app.gui.Named;
import org.jetbrains.annotations.NotNull;

public final class CustomTool implements Named, Visitor {
  private String name;
  private File command;
  private String parameters;

  public String getValue() {
    return name;
  }

  public String getLabel() {
    return name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public File getCommand() {
    return command;
  }

  public void setCommand(final File command) {
    this.command = command;
  }

  public String getParameters() {
    return parameters;
  }

  public void setParameters(final String parameters) {
    this.parameters = parameters;
  }

  public void visit(@NotNull final WritableSettings writableSettings) {
    writableSettings.setString("name", name);
    SettingsHelper.setFile(writableSettings, "command", command);
    writableSettings.setString("parameters", parameters);
  }

  public void visit(@NotNull final ReadableSettings readableSettings) {
    name = readableSettings.getString("name", name);
    command = SettingsHelper.getFile(readableSettings, "command", command);
    parameters = readableSettings.getString("parameters", parameters);
  }
}
