/*
 * Fixed English texts for the tools settings page and menu. The shortcut hint and the description
 * are built on each call from the command and argument labels and from the display names of the
 * file path and file URI placeholders.
 */
package talvatra;

public final class ToolsTexts {

  public static String getNameLabel() {
    return "Name";
  }

  public static String getPatternLabel() {
    return "Pattern";
  }

  public static String getShortcutHint() {
    return ExternalToolTexts.getCommandLabel() + " + " + ExternalToolTexts.getArgumentsLabel();
  }

  public static String getAcceleratorLabel() {
    return "Accelerator";
  }

  public static String getToolsDescription() {
    return
        "Define external tools which will show up in the Tools menu. Those which use either the "
            + ExternalToolDefinition.FILE_PATH.getDisplayName() + " or "
            + ExternalToolDefinition.FILE_URI.getDisplayName() + " variables can be configured to be used for the Open command.";
  }

  public static String getNamePrompt() {
    return "Please enter the name for this command.";
  }

  public static String getToolsMenuLabel() {
    return "Tools";
  }

  public static String getWildcardHint() {
    // Non-breaking spaces keep each wildcard next to its explanation and the example patterns
    // together.
    return
        "Valid wildcards are ?\u00a0(one arbitrary character) and *\u00a0(any number of arbitrary characters). "
            + "Separate multiple patterns by comma. Example:\u00a0*.txt,\u00a0*.html";
  }
}
