/*
 * One match of an event: its path relative to a watched root, plus the event's Depth value.
 */
package talvatra;

public class PathMatch {
    private final RepoPath path;
    private final Depth node;

    PathMatch(final RepoPath path, final Depth node) {
        this.path = path;
        this.node = node;
    }

    /**
     * Printed as the path followed by the node in angle brackets.
     */
    @Override
    public String toString() {
        return this.path + "<" + this.node + ">";
    }

    public RepoPath getPath() {
        return this.path;
    }

    public Depth getNode() {
        return this.node;
    }
}
