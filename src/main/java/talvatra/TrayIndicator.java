package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The app's new-data indicator; an implementation may ignore any call.
 */
public interface TrayIndicator
{
  void dispose();

  void onClick(@NotNull Runnable paramRunnable);

  void setActive(boolean paramBoolean);

  void setTooltip(@Nullable String paramString);

  void show();
}
