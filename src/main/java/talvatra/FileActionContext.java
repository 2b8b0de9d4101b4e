/*
 * Context for file actions that adds an optional target selection, an external tool registry and a
 * string provider to closable and status-option capabilities.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FileActionContext extends ClosableContext, StatusOptionsHolder {
  @Nullable
  TargetSelection getTargetSelection();

  @NotNull
  ExternalToolList getToolRegistry();

  @NotNull
  StringProvider getStringProvider();
}
