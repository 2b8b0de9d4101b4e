/*
 * Fixed English labels for custom tool fields and columns; the name field and the name column
 * share the text "Name".
 */
package talvatra;

final class ToolStrings {
  public static String getTunnelLabel() {
    return "Tunnel";
  }

  public static String getNameLabel() {
    return "Name";
  }

  public static String getDefinitionLabel() {
    return "Definition";
  }

  public static String getNameColumnLabel() {
    return "Name";
  }

  public static String getCommandLabel() {
    return "Command";
  }

  public static String getParametersLabel() {
    return "Parameters";
  }
}
