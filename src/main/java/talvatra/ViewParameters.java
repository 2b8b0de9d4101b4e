package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The view a command handler is shown in; its callbacks run whenever the view is redrawn.
 */
public interface ViewParameters {
  /**
   * Each added callback runs on every later redraw of the view.
   */
  void addCallback(@NotNull ViewCallback callback);
}
