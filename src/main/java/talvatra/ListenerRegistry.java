package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the open views and dialogs that reload when the settings change.
 */
public interface ListenerRegistry {
  void register(@NotNull Refreshable refreshable);

  /**
   * Removes a view added by register. It is no longer reloaded.
   */
  void unregister(@NotNull Refreshable refreshable);
}
