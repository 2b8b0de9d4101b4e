package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Most recently used values, newest first, each held once.
 */
public final class RecentValues {
  private final List values = new ArrayList();

  public RecentValues() {
  }

  @NotNull
  public List getValues() {
    return Collections.unmodifiableList(values);
  }

  /**
   * Puts value in front; an equal older entry is dropped, and the oldest beyond maximalCount too.
   */
  public void add(@NotNull String value, int maximalCount) {
    // Removing first keeps each value once and moves an existing value to the front.
    values.remove(value);
    values.add(0, value);
    // A negative maximalCount counts as 0 and empties the list; adding b to [a, b, c] with a
    // maximum of 2 gives [b, a].
    while (values.size() > Math.max(0, maximalCount)) {
      values.remove(values.size() - 1);
    }
  }

  public void clear() {
    values.clear();
  }

  public void write(@NotNull String key, @NotNull WritableSettings settings) {
    settings.setStringCollection(key, values);
  }

  public void read(@NotNull String key, @NotNull ReadableSettings settings) {
    final List read = new ArrayList(values);
    settings.getStringCollection(key, read);
    // Duplicates in what was read are dropped, keeping the first, newest position.
    values.clear();
    for (Object value : read) {
      if (!values.contains(value)) {
        values.add(value);
      }
    }
  }
}
