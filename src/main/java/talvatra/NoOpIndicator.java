/*
 * A tray indicator in which every method does nothing; the factory's createFallback returns it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class NoOpIndicator implements TrayIndicator
{
  public void setTooltip(@Nullable String message)
  {
  }

  public void onClick(@NotNull Runnable action)
  {
  }

  public void setActive(boolean flag)
  {
  }

  public void dispose()
  {
  }

  public void show()
  {
  }
}
