/*
 * Pairs a revision number with a PathRevision; PathHistoryNode keeps such pairs as its copy
 * targets.
 */
package talvatra;

public class RevisionLocation {
    private final long revision;
    private final PathRevision location;

    public RevisionLocation(long revision, PathRevision location) {
        this.revision = revision;
        this.location = location;
    }

    public long getRevision() {
        return revision;
    }

    public PathRevision getLocation() {
        return location;
    }
}
