package talvatra;

import java.util.Comparator;

/**
 * Orders RevisionPropertiesSource values by revision number through CompareUtils.compareLongs. Other
 * element types fail the cast.
 */
public final class RevisionPropertiesSourceComparator implements Comparator {

    public RevisionPropertiesSourceComparator() {
    }

    /**
     * Both sources must carry revision info; the revisions are compared as longs, lowest first.
     */
    public int compareRevisions(RevisionPropertiesSource o1, RevisionPropertiesSource o2) {
        RevisionProperties r1 = o1.getRevisionInfo();
        RevisionProperties r2 = o2.getRevisionInfo();
        return CompareUtils.compareLongs(r1.getRevision(), r2.getRevision());
    }

    public int compare(Object o1, Object o2) {
        // Any argument that is not a RevisionPropertiesSource throws ClassCastException here.
        return compareRevisions(((RevisionPropertiesSource) o1), ((RevisionPropertiesSource) o2));
    }
}
