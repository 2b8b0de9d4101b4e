/*
 * A folder node in the repository path tree, holding child folder nodes, revision nodes and
 * resolved external locations in three lists. Children are added only through createChild or
 * createBranch, which attach the new node to this parent. Revision nodes arrive through
 * addRevision, which RevisionNode.createRevision calls. Getters return unmodifiable views, so the
 * lists change only through this class's package methods. The repository root is found by
 * delegating up the parent chain to RootPathNode, which overrides getRepositoryRoot.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PathNode extends RepositoryEntry implements FolderTreeNode {
    /**
     * Creates a plain folder node under pathNode and registers it as its child in one step.
     */
    public static PathNode createChild(final PathNode pathNode, final RepoPath path) {
        final PathNode childPathNode = new PathNode(pathNode, path);
        pathNode.addChild(childPathNode);
        return childPathNode;
    }

    // Fields =================================================================

    private final List children;
    /**
     * Holds RevisionNode entries; getRevisions and getFiles expose it read-only.
     */
    private final List revisions;
    /**
     * EntryLocation wrappers that setLocations rebuilds from scratch.
     */
    private final List locations;
    private boolean expanded;
    private boolean selected;
    /**
     * Becomes true on the first sort, and no method resets it.
     */
    private boolean sorted;
    private PathKind kind;

    // Setup ==================================================================

    protected PathNode(final PathNode parent, final RepoPath path) {
        super(parent, path);
        this.children = new ArrayList();
        this.revisions = new ArrayList();
        this.locations = new ArrayList();
    }

    // Business Methods =======================================================

    public final List getChildren() {
        // The view reflects later changes to the list but rejects writes through it.
        return Collections.unmodifiableList(this.children);
    }

    public final List getRevisions() {
        return Collections.unmodifiableList(this.revisions);
    }

    public final List getSubdirectories() {
        return getChildren();
    }

    public final List getFiles() {
        return getRevisions();
    }

    public final String getName() {
        return this.getPath().getName();
    }

    public final RepositoryUrl getUrl() {
        return this.resolvePath();
    }

    public final long getRevisionNumber() {
        return this.getRevision();
    }

    @Override
    public RepositoryUrl getRepositoryRoot() {
        // Each level delegates to its parent until RootPathNode, which returns the root it stores.
        return this.getParent().getRepositoryRoot();
    }

    public final RepoPath getFolderPath() {
        return this.getPath();
    }

    public boolean isSorted() {
        return this.sorted;
    }

    public PathKind getKind() {
        return this.kind;
    }

    public final void setKind(final PathKind kind) {
        this.kind = kind;
    }

    /**
     * Reads and writes of the selection flag lock on this node, while the other flags are accessed
     * without a lock.
     */
    public final synchronized void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public final synchronized boolean isSelected() {
        return this.selected;
    }

    public final void sort() {
        this.sorted = true;
        // Revisions and children are each ordered with a fresh NodeNameProvider comparator.
        Collections.sort(this.revisions, NodeNameProvider.create());
        Collections.sort(this.children, NodeNameProvider.create());
    }

    public final boolean containsChild(final PathNode pathNode) {
        return this.children.contains(pathNode);
    }

    final void removeRevision(final RevisionNode revisionNode) {
        // Passes the result of remove to Diagnostics.check, which receives false when the node was
        // not in the list.
        Diagnostics.check(this.revisions.remove(revisionNode));
    }

    final void removeChild(final PathNode pathNode) {
        Diagnostics.check(this.children.remove(pathNode));
    }

    final void addRevision(final RevisionNode revisionNode) {
        if (revisionNode == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        this.revisions.add(revisionNode);
    }

    final void setLocations(final Collection collection) {
        if (collection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        // Clearing first makes each call replace the previous locations instead of adding to them;
        // an empty collection leaves none.
        this.locations.clear();
        for (final LocationSpec location : (Collection<LocationSpec>) collection) {
            // Each spec is wrapped with this node as its parent, so its path and URL resolve
            // against this folder.
            this.locations.add(new EntryLocation(this, location));
        }
    }

    public List getLocations() {
        return Collections.unmodifiableList(this.locations);
    }

    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public BranchPathNode createBranch(
            final RepoPath path,
            final EntryLocation entryLocation
    ) {
        if (path == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        // The branch gets this node as its parent, and its kind follows from whether entryLocation
        // is null.
        final BranchPathNode branchPathNode = new BranchPathNode(this, path, entryLocation);
        this.addChild(branchPathNode);
        return branchPathNode;
    }

    private void addChild(final PathNode pathNode) {
        if (pathNode == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        this.children.add(pathNode);
    }
}
