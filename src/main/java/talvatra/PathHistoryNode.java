/*
 * Records one path at one revision in a copy history: where it was copied from, the copies taken
 * from it, and the revision of its deletion once known.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class PathHistoryNode {
    private final Set copyTargets;
    private final RepoPath path;
    private final long revision;
    private final PathRevision copySource;
    /**
     * Stays null until setDeletionRevision is called, and the getter returns it boxed so that
     * callers can tell when it is unset.
     */
    private Long deletionRevision = null;
    public PathHistoryNode(RepoPath path, long revision, PathRevision copySource) {
        this.path = path;
        this.revision = revision;
        this.copySource = copySource;
        copyTargets = new HashSet();
    }

    public String toString() {
        return path + "@" + revision + "(copyPosition=" + copySource + ";deletion=" + deletionRevision + ")";
    }

    public RepoPath getPath() {
        return getLocation().getPath();
    }

    public PathRevision getLocation() {
        return new PathRevision(path, revision);
    }

    public PathRevision getCopySource() {
        return copySource;
    }

    public Long getDeletionRevision() {
        return deletionRevision;
    }

    public void setDeletionRevision(long deletion) {
        // A deletion may not come before the node's own revision, but equal is accepted; revision
        // 7 allows 7 or later.
        Checks.check(deletion >= revision);
        deletionRevision = new Long(deletion);
    }

    public long getRevision() {
        return revision;
    }

    public Set getCopyTargets() {
        return Collections.unmodifiableSet(copyTargets);
    }

    /**
     * RevisionLocation does not override equals, so the set drops only repeats of the same object.
     */
    public void addCopyTarget(RevisionLocation copyTarget) {
        copyTargets.add(copyTarget);
    }
}
