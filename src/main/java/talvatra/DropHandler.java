package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Takes the objects dropped on a view, once it has accepted them.
 */
public interface DropHandler {
  boolean canAdd(@NotNull List objects);

  /**
   * Expected only after canAdd returned true for the same list.
   */
  void addLocation(@NotNull List objects);
}
