package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The type names under which external tools and their command lines are stored in the tools
 * file.
 */
final class ExternalToolSerializer {

  @NotNull
  public static SettingsTypeRegistry create() {
    final DefaultRegistry registry = new DefaultRegistry();
    // Each stored name is tied to a class and a factory for a new empty instance. The names are
    // what the tools file holds, so changing one stops it matching existing files.
    registry.registerClassCreator("Tool", ExternalToolDefinition.class, new NodeCreator() {
      public Visitor create() {
        return new ExternalToolDefinition();
      }
    });
    registry.registerClassCreator("ToolCommand", ExternalTool.class, new NodeCreator() {
      public Visitor create() {
        return new ExternalTool();
      }
    });
    return registry;
  }
}
