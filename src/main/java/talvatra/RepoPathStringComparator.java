package talvatra;

import java.util.Comparator;

/**
 * Orders paths by the string comparison of their path strings; owner is kept but not used.
 */
class RepoPathStringComparator implements Comparator {
    final MergeTracker owner;

    RepoPathStringComparator(MergeTracker tracker) {
        this.owner = tracker;
    }


    public int comparePaths(RepoPath first, RepoPath second) {
        // getPathString always adds '/', so the absolute flag never affects the order.
        return first.getPathString().compareTo(second.getPathString());
    }

    public int compare(Object o, Object o1) {
        // Anything other than a RepoPath fails the cast.
        return this.comparePaths((RepoPath) o, (RepoPath) o1);
    }
}
