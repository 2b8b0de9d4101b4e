package talvatra;

import java.util.Comparator;

/**
 * Orders entries by ascending revision number. Both arguments must be AnchorProvider instances.
 */
public final class AnchorRevisionComparator implements Comparator {
    public int compareRevisions(AnchorProvider revisionInfo1, AnchorProvider revisionInfo2) {
        // Both entries need non-null revision info, or this throws.
        return CompareUtils.compareLongs(revisionInfo1.getRevisionInfo().getRevisionNumber(), revisionInfo2.getRevisionInfo().getRevisionNumber());
    }

    public int compare(Object first, Object second) {
        return this.compareRevisions((AnchorProvider) first, (AnchorProvider) second);
    }
}
