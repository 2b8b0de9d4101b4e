/*
 * Table column whose text for each row is the tool definition's label; rows of another type fail
 * the cast.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ToolNameColumn extends TextColumn {
  private final ExternalToolsPanel owner;

  ToolNameColumn(ExternalToolsPanel owner, final String name) {
    super(name);
    this.owner = owner;
  }

  public String getToolName(@NotNull ExternalToolDefinition definition) {
    return definition.getLabel();
  }

  @Override
  public String getText(Object o) {
    return getToolName((ExternalToolDefinition) o);
  }
}
