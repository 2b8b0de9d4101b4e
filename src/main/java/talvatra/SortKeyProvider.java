package talvatra;

import java.util.Comparator;

/**
 * Orders objects by a text key, in natural order ignoring case; null keys go where
 * CompareUtils.compareNullity puts them.
 */
interface SortKeyProvider extends Comparator {
  String getKey(Object object);

  default int compare(Object o1, Object o2) {
    final String key1 = getKey(o1);
    final String key2 = getKey(o2);
    final int nullity = CompareUtils.compareNullity(key1, key2);
    // Two null keys give nullity 0. Returning then keeps nulls out of the natural compare.
    if (nullity != 0 || key1 == null) {
      return nullity;
    }
    return CompareUtils.compareNaturalIgnoreCase(key1, key2);
  }
}
