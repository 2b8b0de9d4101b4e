/*
 * Base for tree entries. It keeps the parent node, the path, a revision and a position, and builds
 * the entry's URL by applying its path to the repository root that each subclass supplies.
 */
package talvatra;

public abstract class RepositoryEntry implements EntryOwner {
    private final PathNode parent;
    private final RepoPath path;
    private long revision;
    private long position;

    protected abstract RepositoryUrl getRepositoryRoot();

    protected RepositoryEntry(final PathNode pathNode, final RepoPath path) {
        this.parent = pathNode;
        this.path = path;
    }

    public final PathNode getParent() {
        return this.parent;
    }

    public final RepoPath getPath() {
        return this.path;
    }

    public final long getRevision() {
        return this.revision;
    }

    public final void setRevision(final long revision) {
        this.revision = revision;
    }

    public long getPosition() {
        return this.position;
    }

    public void setPosition(final long position) {
        this.position = position;
    }

    public final RepositoryUrl resolvePath() {
        // The root is looked up on each call, so a changed root on RootPathNode shows up here at
        // once.
        return this.getRepositoryRoot().withPath(this.path);
    }

    @Override
    public Object getOwner() {
        // The owner reported through EntryOwner is the parent node, which is null for the root
        // node.
        return this.getParent();
    }


}
