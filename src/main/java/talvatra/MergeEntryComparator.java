/*
 * Orders MergeEntry objects by their PathRevision alone via PathRevisionComparator.INSTANCE, so
 * entries with equal paths compare as 0 whatever their revisions or actions.
 */
package talvatra;

import java.util.Comparator;

class MergeEntryComparator implements Comparator {
    final MergePlanner owner;

    MergeEntryComparator(MergePlanner planner) {
        owner = planner;
    }

    public int compareEntries(MergeEntry first, MergeEntry second) {
        return PathRevisionComparator.INSTANCE.compare(first.getPath(), second.getPath());
    }

    public int compare(Object o, Object o1) {
        return compareEntries((MergeEntry) o, (MergeEntry) o1);
    }
}
