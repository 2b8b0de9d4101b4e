package talvatra;

import java.util.Comparator;

/**
 * Orders refresh requests by the revision of their RevisionRef, using the given
 * LocationComparator.
 */
class TransactionRevisionComparator implements Comparator {
    final LocationComparator revisionComparator;

    final CacheRefreshTask owner;

    TransactionRevisionComparator(CacheRefreshTask task, LocationComparator comparator) {
        this.owner = task;
        this.revisionComparator = comparator;
    }

    /**
     * Only the revisions of the two locations are compared, so entries with equal revisions
     * compare as 0 even when they differ otherwise.
     */
    public int compareEntries(TransactionEntry first, TransactionEntry second) {
        final RevisionRef entry1 = first.getLocation();
        final RevisionRef entry2 = second.getLocation();
        return revisionComparator.compare(entry1.getRevision(), entry2.getRevision());
    }

    public int compare(Object o, Object o1) {
        // A ClassCastException is thrown when either argument is not a TransactionEntry.
        return compareEntries((TransactionEntry) o, (TransactionEntry) o1);
    }
}
