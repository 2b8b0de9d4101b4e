/*
 * Table column whose text for each row is the tool definition's display name; rows of another type
 * fail the cast.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ToolShortcutColumn extends TextColumn {
  private final ExternalToolsPanel owner;

  ToolShortcutColumn(ExternalToolsPanel owner, String name) {
    super(name);
    this.owner = owner;
  }

  public String getShortcutText(@NotNull ExternalToolDefinition definition) {
    return definition.getDisplayName();
  }

  @Override
  public String getText(Object o) {
    return getShortcutText((ExternalToolDefinition) o);
  }
}
