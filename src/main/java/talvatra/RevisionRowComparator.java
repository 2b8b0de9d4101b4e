package talvatra;

import java.util.Comparator;

/**
 * Orders RevisionRowImpl rows by ascending revision number; any other type throws
 * ClassCastException.
 */
final class RevisionRowComparator implements Comparator {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final Comparator INSTANCE = new RevisionRowComparator();

    private RevisionRowComparator() {
    }

    public int compareRevisions(final RevisionRowImpl o1, final RevisionRowImpl o2) {
        // Both rows must carry a revision id.
        return CompareUtils.compareLongs(o1.getRevisionId().getRevision(), o2.getRevisionId().getRevision());
    }

    public int compare(final Object o1, final Object o2) {
        return compareRevisions((RevisionRowImpl)o1, (RevisionRowImpl)o2);
    }

}
