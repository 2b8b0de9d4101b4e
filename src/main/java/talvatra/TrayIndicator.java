/*
 * Operations on an application status indicator: tooltip, click action, active state, showing and
 * disposal.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TrayIndicator
{
  void dispose();

  void onClick(@NotNull Runnable action);

  void setActive(boolean active);

  void setTooltip(@Nullable String tooltip);

  void show();
}
