/*
 * Orders PathRevision entries by revision number first, breaking ties by path with the default
 * PathOrder. PathRevisionList keeps its entries sorted with it.
 */
package talvatra;

import java.util.Comparator;

class EntryComparator implements Comparator {

    private static final PathOrder pathOrder = PathOrder.defaultOrder();

    public int compareEntries(PathRevision entry1, PathRevision entry2) {
        final int result = CompareUtils.compareLongs(entry1.getRevision(), entry2.getRevision());
        if (result != 0) {
            return result;
        }

        return pathOrder.compare(entry1.getPath(), entry2.getPath());
    }

    public int compare(Object param1, Object param2) {
        return compareEntries((PathRevision)param1, (PathRevision)param2);
    }


}
