/*
 * Table column showing a tool's key stroke as formatted by the shared key formatter, or null when
 * the tool has none; rows must be tool definitions.
 */
package talvatra;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.jetbrains.annotations.NotNull;

class ToolAcceleratorColumn extends TextColumn {
  private final ExternalToolsPanel owner;

  ToolAcceleratorColumn(ExternalToolsPanel owner, String name) {
    super(name);
    this.owner = owner;
  }

  public String getAcceleratorText(@NotNull ExternalToolDefinition definition) {
    final KeyStroke keyStroke = definition.getKeyStroke();
    return keyStroke != null ? KeyFormats.FORMATTER.format(keyStroke) : null;
  }

  @Override
  public String getText(Object o) {
    return getAcceleratorText((ExternalToolDefinition) o);
  }
}
