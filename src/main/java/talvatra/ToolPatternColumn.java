/*
 * Table column whose text for each row is the tool definition's file pattern label; rows of
 * another type fail the cast.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ToolPatternColumn extends TextColumn {
  private final ExternalToolsPanel owner;

  ToolPatternColumn(ExternalToolsPanel owner, final String name) {
    super(name);
    this.owner = owner;
  }

  public String getToolPattern(@NotNull ExternalToolDefinition definition) {
    return definition.getFilePatternLabel();
  }

  @Override
  public String getText(Object o) {
    return getToolPattern((ExternalToolDefinition) o);
  }
}
