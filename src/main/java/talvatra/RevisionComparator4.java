package talvatra;

import java.util.Comparator;

/**
 * Orders RevisionHolder2 values by revision number through CompareUtils.compareLongs. Other
 * element types fail the cast.
 */
public final class RevisionComparator4 implements Comparator {

    public RevisionComparator4() {
    }

    public int compareRevisions(RevisionHolder2 o1, RevisionHolder2 o2) {
        RevisionProperties r1 = o1.getRevisionInfo();
        RevisionProperties r2 = o2.getRevisionInfo();
        return CompareUtils.compareLongs(r1.getRevision(), r2.getRevision());
    }

    public int compare(Object o1, Object o2) {
        return compareRevisions(((RevisionHolder2) o1), ((RevisionHolder2) o2));
    }
}
