package talvatra;

import java.util.Comparator;

/**
 * Orders by a boolean key: objects whose key is true sort before those whose key is false.
 */
public abstract class KeyComparator implements Comparator {
  protected abstract boolean key(Object object);
  public KeyComparator() {
  }
  public final int compare(Object o1, Object o2) {
    return CompareUtils.compareTrueFirst(key(o1), key(o2));
  }
}
