package talvatra;

import java.util.Comparator;

/**
 * Orders objects by a text key in natural order ignoring case; null keys go where
 * CompareUtils.compareNullity puts them.
 */
abstract class StringKeyComparator implements Comparator {
    protected abstract String getSortKey(Object object);

    public int compare(Object o1, Object o2) {
        final String key1 = getSortKey(o1);
        final String key2 = getSortKey(o2);
        final int nullity = CompareUtils.compareNullity(key1, key2);
        // When both keys are null, nullity is 0. The key1 check then returns 0 before the natural
        // compare sees nulls.
        if (nullity != 0 || key1 == null) {
            return nullity;
        }
        return CompareUtils.compareNaturalIgnoreCase(key1, key2);
    }
}
