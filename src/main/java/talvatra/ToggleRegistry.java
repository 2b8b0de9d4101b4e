package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Toggles of which one is checked at a time: running one takes it out of the unchecked ones, so it
 * is checked and the others are not.
 */
final class ToggleRegistry {
  private final List toggles = new ArrayList();

  public void register(Action toggle) {
    // A toggle registered twice is kept once; the list keeps registration order.
    if (!toggles.contains(toggle)) {
      toggles.add(toggle);
    }
  }

  /**
   * Nothing is removed from the list.
   */
  public void unregister(Action chosen) {
    for (Iterator iterator = toggles.iterator(); iterator.hasNext();) {
      final Action toggle = (Action) iterator.next();
      // Compared by identity. A chosen action that was never registered leaves every toggle
      // unchecked.
      toggle.setChecked(toggle == chosen);
    }
  }
}
