/*
 * Represents one node of a branch history in the merge graph, wrapping a BranchHistory with its
 * location, copy source, merge info and sorted child rows. The constructor derives the
 * merge-source and contributing flags from the history's log, sorts the children and registers the
 * node with the tree context; these stay fixed afterwards. Three merge lists, filled through the
 * add methods, record other nodes merging into this one. setRowLinks supplies the links that
 * findLink searches. The tree adapter reads the merge lists as this node's children.
 */
package talvatra;

import org.eclipse.swt.graphics.Font;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class HistoryNode implements LogGraphRow, MergeNode, RevisionGraphNode {

    private final BranchHistory history;
    private final RepositoryUrl location;
    /**
     * True when the log's merge info resolves a copy for this location.
     */
    private final boolean mergeSourceFound;
    private final boolean dead;
    private final PathRevision copySource;
    /**
     * True when any changed path in the log has exactly this node's URL.
     */
    private final boolean contributing;

    private final List sortedChildren;
    /**
     * A node added only through the add methods sits in at most one of these three lists. Direct
     * ranks above reachable, which ranks above pending.
     */
    private final List reachableMerges;
    private final List directMerges;
    private final List pendingMerges;

    private final List entries;

    private final TreeNode treeNode;

    private final List rowLinks;
    private final BranchItem mergeInfo;

    public HistoryNode(final BranchHistory history, final RepositoryUrl location, final PathRevision copySource,
                       final boolean dead, final List children, @NotNull final TreeContext treeContext,
        @NotNull final List entries, @NotNull final BranchItem mergeInfo) {

        this.reachableMerges = new ArrayList();
        this.directMerges = new ArrayList();
        this.pendingMerges = new ArrayList();

        this.rowLinks = new ArrayList();

        this.history = history;
        this.location = location;
        this.dead = dead;
        this.copySource = copySource;
        this.mergeInfo = mergeInfo;

        this.mergeSourceFound = new MergeInfoReader(history.getLog()).resolveCopy(location) != null;
        this.contributing = containsLocation(history.getLog(), location);

        List sorted = new ArrayList(children);
        // The children are copied before sorting, so the caller's list keeps its order.
        Collections.sort(sorted, RevisionRowComparator.INSTANCE);
        this.sortedChildren = Collections.unmodifiableList(sorted);

        // createNode receives this object before entries is assigned on the lines below.
        this.treeNode = treeContext.createNode(this);
        this.treeNode.setValue(this);
        this.entries = entries;
    }

    /**
     * Reads the revision from the history, not the copy source passed to the constructor, which
     * getCopySource returns.
     */
    public PathRevision getRevisionId() {
        return history.getRevision();
    }

    public RepositoryUrl getLocation() {
        return this.location;
    }

    public RepositoryUrl getAnchorUrl() {
        return this.location;
    }

    @NotNull
    public RevisionProperties getRevisionInfo() {
        final RevisionProperties properties = this.history.getLog();
        if(properties == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return properties;
    }

    public String getDisplayName() {
        final String displayName = this.history.getLog().getShortMessage();
        if(displayName == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return displayName;
    }

    @NotNull
    public TreeNode getTreeNode() {
        final TreeNode treeNode = this.treeNode;
        if(treeNode == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return treeNode;
    }

    public PathRevision getRevisionIdOrThrow() {
        final PathRevision pathRevision = this.getRevisionId();
        if(pathRevision == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return pathRevision;
    }

    public String toString() {
        // Produces text such as a location, then @ and the log's revision number, then (dead=true)
        // or (dead=false).
        return this.location + "@" + this.history.getLog().getRevisionNumber() + " (dead=" + dead + ")";
    }

    public boolean isMergeSource() {
        return this.mergeSourceFound;
    }

    public boolean isDead() {
        return this.dead;
    }

    public boolean isContributing() {
        return this.contributing;
    }

    public boolean isRemoved() {
        return this.history.isDeleted();
    }

    public boolean isCopied() {
        return this.history.getCopySource() != null;
    }

    public boolean isChanged() {
        final BranchHistory parent = this.history.getParent();
        // True only when a parent exists and its revision lies on the same path as this node's
        // revision. A parent on a different path gives false.
        return parent != null && parent.getRevision().getPath().equals(this.history.getRevision().getPath());
    }

    public PathRevision getCopySource() {
        return this.copySource;
    }

    @NotNull
    public BranchItem getMergeInfo() {
        final BranchItem mergeInfo = this.mergeInfo;
        if(mergeInfo == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return mergeInfo;
    }

    @NotNull
    public List getSortedChildren() {

        final List list = Collections.unmodifiableList(this.sortedChildren);
        if(list == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return list;
    }

    @NotNull
    public List getEntries() {
        final List list = Collections.unmodifiableList(this.entries);
        if(list == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return list;
    }

    public RevisionProperties getLog() {
        return getRevisionInfo();
    }

    public BranchItem getBranch() {
        return this.mergeInfo;
    }

    /**
     * The branch item, when this node is the first of its path, and the rows of the node.
     */
    public List getBranchRefs() {
        return getEntries();
    }

    public List getLabels() {
        return getEntries();
    }

    public BranchHistory getHistory() {
        return this.history;
    }

    public void addDirectMerge(final HistoryNode node) {
        // Direct wins over the other kinds: the node is removed from all three lists and then
        // appended, so repeating the call moves it to the end of the direct list.
        this.directMerges.remove(node);
        this.reachableMerges.remove(node);
        this.pendingMerges.remove(node);
        this.directMerges.add(node);
    }

    public void addIndirectMerge(final HistoryNode node) {
        // A node already recorded as direct is left alone. Otherwise it is taken out of pending,
        // if present, and moved to the end of the reachable list.
        if(this.directMerges.contains(node))
            return;

        this.reachableMerges.remove(node);
        this.pendingMerges.remove(node);
        this.reachableMerges.add(node);
    }

    public void addPendingMerge(final HistoryNode node) {
        // Pending is the weakest kind, so the call is ignored for nodes that are already direct or
        // reachable. A repeated call only moves the node to the end of the list.
        if(this.directMerges.contains(node))
            return;

        if(this.reachableMerges.contains(node))
            return;

        this.pendingMerges.remove(node);
        this.pendingMerges.add(node);
    }

    public List getIndirectMerges() {
        return Collections.unmodifiableList(this.reachableMerges);
    }

    public List getDirectMerges() {
        return Collections.unmodifiableList(this.directMerges);
    }

    public List getPendingMerges() {
        return Collections.unmodifiableList(this.pendingMerges);
    }

    public void setRowLinks(final List links) {
        // Replaces the previous links rather than adding to them, copying the given ones into the
        // node's own list.
        this.rowLinks.clear();
        this.rowLinks.addAll(links);
    }

    public BranchLink findLink(final HistoryNode node) {
        for (final Iterator i = this.rowLinks.iterator(); i.hasNext();) {
            final BranchLink link = (BranchLink)i.next();
            // Matches each link's source against the given node's revision id and returns the
            // first match. Returns null when nothing matches or no links were set.
            if(link.getSource().equals(node.getRevisionId()))
                return link;
        }
        return null;
    }

    private boolean containsLocation(final RevisionProperties properties, final RepositoryUrl location) {
        // Compares with equals, so only an exact URL match counts. An empty changed-path list
        // gives false.
        for (final Iterator i = properties.getChangedPaths().iterator(); i.hasNext();) {
            final MergeRecord record = (MergeRecord)i.next();
            if(record.getUrl().equals(location))
                return true;
        }

        return false;
    }

    public Object getAnchor() {
        return this.getRevisionIdOrThrow();
    }

    public String getText() {
        return this.getDisplayName();
    }

    public TreeNode getNode() {
        return this.getTreeNode();
    }

    public Object getValue() {
        return this.getAnchor();
    }

    public Font getFontOverride() {
        return null;
    }
}
