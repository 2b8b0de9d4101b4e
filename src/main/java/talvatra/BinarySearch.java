package talvatra;

import java.util.List;

/**
 * Binary search over a list sorted in the order the comparator expects; the comparator compares
 * each element against its own key, negative meaning the element lies before it.
 */
public final class BinarySearch {

    private BinarySearch() {
    }

    public static int search(List list, KeyedComparator comparator) {
        int low = 0;
        int high = list.size() - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even when low + high exceeds
            // Integer.MAX_VALUE.
            final int mid = (low + high) >>> 1;
            final int result = comparator.compare(list.get(mid));
            if (result < 0) {
                low = mid + 1;
            } else if (result > 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // Not found: minus the insertion point minus one, e.g. insertion at 2 gives -3, so the
        // result is always negative.
        return -(low + 1);
    }

    public static Object find(List list, KeyedComparator comparator) {
        final int index = search(list, comparator);
        // A null result also occurs when the matching element is itself null.
        return index >= 0 ? list.get(index) : null;
    }
}
