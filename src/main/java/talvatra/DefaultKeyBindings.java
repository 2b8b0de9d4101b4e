package talvatra;

import java.util.Map;

/**
 * The key strokes that actions have unless the user bound others.
 */
public interface DefaultKeyBindings {
  /**
   * The main window's defaults: the key strokes the actions were registered with.
   */
  DefaultKeyBindings MAIN_FRAME = new DefaultKeyBindings() {
    public Map getMappings() {
      // Fetched on each call rather than captured once.
      return MenuItemRegistry.getDescribedMappings();
    }
  };

  /**
   * Action key to key stroke; a null key stroke means the action has none.
   */
  Map getMappings();
}
