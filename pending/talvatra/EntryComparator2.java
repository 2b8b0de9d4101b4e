package talvatra;

import java.util.Comparator;

/**
 * Orders refresh requests by the revision of their RevisionRef, using the given
 * LocationComparator.
 */
class EntryComparator2 implements Comparator {
    final LocationComparator revisionComparator;

    final CacheRefreshTask owner;

    EntryComparator2(CacheRefreshTask task, LocationComparator comparator) {
        this.owner = task;
        this.revisionComparator = comparator;
    }

    public int compareEntries(RefreshRequest first, RefreshRequest second) {
        final RevisionRef entry1 = first.getRef();
        final RevisionRef entry2 = second.getRef();
        return revisionComparator.compare(entry1.getRevision(), entry2.getRevision());
    }

    public int compare(Object o, Object o1) {
        return compareEntries((RefreshRequest) o, (RefreshRequest) o1);
    }
}
