package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Hands the changes of an entry list to the filters registered with it; valid until the list's
 * control is disposed, which also drops the filters.
 */
public final class ChangeFilterDispatcher {
  private final List filters = new ArrayList();
  private boolean valid = true;

  /**
   * A filter already registered is not added a second time.
   */
  public void addFilter(@NotNull SelectionFilter filter) {
    // Membership uses equals, so an equal filter counts as already registered.
    if (!filters.contains(filter)) {
      filters.add(filter);
    }
  }

  public boolean isValid() {
    return valid;
  }

  public void dispose() {
    valid = false;
    // After this, dispatch reaches no filter until one is added again.
    filters.clear();
  }

  /**
   * Each filter that accepts the change applies it.
   */
  public void dispatch(@NotNull Object change) {
    // Iterates over a copy, so a filter may add or remove filters during dispatch without breaking
    // the loop.
    for (Iterator it = new ArrayList(filters).iterator(); it.hasNext();) {
      final SelectionFilter filter = (SelectionFilter) it.next();
      // Several filters can accept one change; each applies it, in registration order.
      if (filter.acceptsObject(change)) {
        filter.applyTo(change);
      }
    }
  }
}
