/*
 * Orders PathRevision objects for sorting by comparing only their paths with PathOrder.BY_PATH, so
 * two entries with equal paths compare as 0 whatever their revisions.
 */
package talvatra;

import java.util.Comparator;

class CopyPairComparator implements Comparator {
final MergeTargetCallback owner;
    CopyPairComparator(MergeTargetCallback jSVNKitMergeCallback) {
        owner = jSVNKitMergeCallback;
    }

    public int comparePaths(PathRevision o1, PathRevision o2) {
        return PathOrder.BY_PATH.compare(o1.getPath(), o2.getPath());
    }

    public int compare(Object o1, Object o2) {
        return comparePaths((PathRevision) o1, (PathRevision) o2);
    }
}
