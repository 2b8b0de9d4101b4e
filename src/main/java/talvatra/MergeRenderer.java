/*
 * Colors and styles the merge graph around one selected history node. update rebuilds three
 * per-selection structures from that node: the set of it and its ancestors, a status for each
 * revision id derived from the merge info index, and the set of links covering the node.
 * applyStyle and getColor only read these structures. Colors are created in allocate and released
 * in dispose, and hasFocus selects the focused or unfocused variant of each.
 */
package talvatra;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNMergeRangeList;

final class MergeRenderer extends AbstractTreeRenderer {

    /**
     * Ranks statuses for recordStatus: NOT_YET_MERGED 0, MERGED 1, MERGED_NOW 2, NOT_MERGEABLE 3.
     * UNKNOWN has no rank.
     */
    private final static Map buildStatusOrder = createStatusOrder();

    private final MergeInfoIndex mergeInfoIndex;
    private final RevisionGraphModel mergeLinks;

    private Set mergedRevisions;
    private Map statusByLocation;
    private Set mergeLinkSet;

    private final RevisionGraphColors colors;

    private Color mergeColorOn;
    private Color mergeColorOff;

    private Color conflictColorOn;
    private Color conflictColorOff;

    private Color deleteColorOn;
    private Color deleteColorOff;

    private Color reverseColorOn;
    private Color reverseColorOff;

    private Color highlightColor;
    private Color plainColor;

    public MergeRenderer(final MergeInfoIndex mergeInfoIndex, final RevisionGraphModel mergeLinks, final RevisionGraphColors colors) {
        super(new MergeColorPalette());
        this.mergedRevisions = new HashSet();
        this.statusByLocation = new HashMap();
        this.mergeLinkSet = new HashSet();
        this.mergeInfoIndex = mergeInfoIndex;
        this.mergeLinks = mergeLinks;
        this.colors = colors;
    }

    public void allocate(@NotNull final Device device) {
        super.allocate(device);

        this.mergeColorOn = this.colors.getMerged().getColor(true).toSwtColor(device);
        this.mergeColorOff = this.colors.getMerged().getColor(false).toSwtColor(device);

        this.conflictColorOn = this.colors.getMergedNow().getColor(true).toSwtColor(device);
        this.conflictColorOff = this.colors.getMergedNow().getColor(false).toSwtColor(device);

        this.deleteColorOn = this.colors.getNotYetMerged().getColor(true).toSwtColor(device);
        this.deleteColorOff = this.colors.getNotYetMerged().getColor(false).toSwtColor(device);

        this.reverseColorOn = this.colors.getMergeTarget().getColor(true).toSwtColor(device);
        this.reverseColorOff = this.colors.getMergeTarget().getColor(false).toSwtColor(device);

        // System colors are owned by the device and must not be disposed, which is why dispose
        // releases only the eight colors created above.
        this.highlightColor = device.getSystemColor(SWT.COLOR_BLACK);
        this.plainColor = device.getSystemColor(SWT.COLOR_GRAY);
    }

    public void dispose() {
        super.dispose();

        this.mergeColorOn.dispose();
        this.mergeColorOff.dispose();

        this.conflictColorOn.dispose();
        this.conflictColorOff.dispose();

        this.deleteColorOn.dispose();
        this.deleteColorOff.dispose();

        this.reverseColorOn.dispose();
        this.reverseColorOff.dispose();
    }

    public void applyStyle(final RowInfo row, final List cells, final boolean hasFocus, final boolean selected, final GraphPaintStyle style) {
        final GraphCellKind kind = RevisionGraphRenderer.classify(row, cells);
        // Location and merge cells get a one-pixel width, and partial merges are also drawn bold.
        if(kind == GraphCellKind.LOCATION || kind == GraphCellKind.MERGE_COMPLETE || kind == GraphCellKind.MERGE_PARTIAL) {
            style.setWidth(1);
            if(kind == GraphCellKind.MERGE_PARTIAL) {
                style.setBold(true);
            }
        }

        // A row linked to the selection takes the merge color and returns at once, skipping the
        // highlight check below.
        if(this.isLinkedToAny(row.getNode(), cells)) {
            style.setForeground(hasFocus ? this.mergeColorOn : this.mergeColorOff);
            return ;
        }

        boolean highlight = false;

        // Copy cells are highlighted only when both the row's node and at least one of its cells
        // belong to the selected node or its ancestors.
        if(kind == GraphCellKind.COPY) {
            final HistoryNode root = (HistoryNode)row.getNode().getValue();
            if(this.mergedRevisions.contains(root)) {
                for (final Iterator i = cells.iterator(); i.hasNext();) {
                    final TreeNode cell = (TreeNode)i.next();
                    final HistoryNode node = (HistoryNode)cell.getValue();

                    if(this.mergedRevisions.contains(node)) {
                        highlight = true;
                    }
                }
            }
        }

        if(highlight) {
            style.setForeground(this.highlightColor);
            style.setSelected(true);
        }
        else {
            style.setForeground(this.plainColor);
        }
        return ;
    }

    public boolean hasBorder() {
        return false;
    }

    public Color getColor(@NotNull final TreeNode node, final boolean hasFocus, final boolean selected) {
        final HistoryNode historyNode = (HistoryNode)node.getValue();

        // The selected node and its ancestors use the base renderer's color. Every other node is
        // colored by its status, and NOT_MERGEABLE, UNKNOWN or no status fall through to the plain
        // color. A null color from either branch, such as before allocate, reaches the exception.
        if(this.mergedRevisions.contains(historyNode)) {
            final Color color = super.getColor(node, hasFocus, selected);
            if(color != null)
                return color;
        }
        else {
            final MergeStatus status = (MergeStatus)this.statusByLocation.get(historyNode.getRevisionId());
            if(status == MergeStatus.MERGED) {
                final Color color = hasFocus ? this.mergeColorOn : this.mergeColorOff;
                if(color != null)
                    return color;
            }
            else if(status == MergeStatus.MERGED_NOW) {
                final Color color = hasFocus ? this.conflictColorOn : this.conflictColorOff;
                if(color != null)
                    return color;
            }
            else if(status == MergeStatus.NOT_YET_MERGED) {
                final Color color = hasFocus ? this.deleteColorOn : this.deleteColorOff;
                if(color != null)
                    return color;
            }
            else {
                final Color color = this.plainColor;
                if(color != null)
                    return color;
            }
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

    public void update(final RevisionGraphNode node, final HistoryIndex entries) {
        final HistoryNode target = (HistoryNode)node;

        // Fresh collections replace the old ones before the null check, so a null selection clears
        // all highlighting, statuses and links.
        this.mergedRevisions = new HashSet();
        this.statusByLocation = new HashMap();
        this.mergeLinkSet = new HashSet();

        if(target == null)
            return ;

        this.mergedRevisions.add(target);
        collectAncestors(this.mergedRevisions, target, entries);

        populateStatuses(this.mergeInfoIndex, this.statusByLocation, target, entries);

        collectLinks(target, this.mergeLinks, this.mergeLinkSet);
    }

    private boolean isLinkedToAny(final TreeNode root, final List cells) {

        final PathRevision rootId = ((HistoryNode)root.getValue()).getRevisionId();

        // Gathers the revision ids of the row's cells. The method returns true if any collected
        // link is merged into the row's node from one of those ids, and false when no links were
        // collected.
        final Set locations = new HashSet();
        for (final Iterator i = cells.iterator(); i.hasNext();) {
            final TreeNode cell = (TreeNode)i.next();

            final HistoryNode link = (HistoryNode)cell.getValue();
            locations.add(link.getRevisionId());
        }

        for (final Iterator i = this.mergeLinkSet.iterator(); i.hasNext();) {
            final BranchLink link = (BranchLink)i.next();
            if(link.isMergedInto(rootId, locations))
                return true;
        }

        return false;
    }

    private static void populateStatuses(final MergeInfoIndex mergeInfoIndex, final Map statusByLocation, final HistoryNode branchEntry, final HistoryIndex entries) {

        final PathRevision branchRevision = branchEntry.getRevisionId();

        final PropertyMergeRanges ranges = mergeInfoIndex.getMerged(branchRevision);
        final PropertyMergeRanges conflicts = mergeInfoIndex.getPending(branchRevision);
        final PropertyMergeRanges deleted = mergeInfoIndex.getResolved(branchRevision);

        final MultiMap index = entries.getRevisionIndex();
        // Every indexed revision first gets a base status from its position relative to the branch
        // revision. The range passes below can only raise that status, through recordStatus.
        markSourceRevisions(branchRevision, index, statusByLocation, ranges != null);

        // Range marking needs merged ranges; if they are missing, only the source marks from the
        // previous step stay.
        if(ranges == null)
            return ;

        // Applied in rising rank, so a revision found in several range sets ends with the highest.
        // For example, it starts as NOT_YET_MERGED, becomes MERGED, then MERGED_NOW if it is also
        // pending; resolved ranges raise it to NOT_MERGEABLE.
        markMergedRanges(index, statusByLocation, ranges, MergeStatus.MERGED);
        markMergedRanges(index, statusByLocation, conflicts, MergeStatus.MERGED_NOW);

        markMergedRanges(index, statusByLocation, deleted, MergeStatus.NOT_MERGEABLE);
    }

    private static void collectAncestors(final Set nodes, final HistoryNode origin, final HistoryIndex entries) {

        // Walks the parent chain to the root, adding the indexed node for each ancestor revision.
        // Each lookup is passed to Diagnostics.checkNotNull before the node is added.
        BranchHistory parent = origin.getHistory().getParent();

        while(parent != null) {
            final HistoryNode parentEntry = entries.findEntry(parent.getRevision());
            Diagnostics.checkNotNull(parentEntry);
            nodes.add(parentEntry);
            parent = parent.getParent();
        }
    }

    private static Map createStatusOrder() {
        final Map map = new HashMap();

        int counter = 0;

        map.put(MergeStatus.NOT_YET_MERGED, counter ++);
        map.put(MergeStatus.MERGED, counter ++);
        map.put(MergeStatus.MERGED_NOW, counter ++);
        map.put(MergeStatus.NOT_MERGEABLE, counter);

        return map;
    }

    private static void markSourceRevisions(final PathRevision branchRevision, final MultiMap index, final Map statusByLocation, final boolean hasMerge) {
        for (final Iterator i = index.keys().iterator(); i.hasNext();) {
            final RepoPath path = (RepoPath)i.next();

            final Set revisionSet = index.getValues(path);
            for (final Iterator it = revisionSet.iterator(); it.hasNext();) {
                final PathRevision other = (PathRevision)it.next();
                // For example, with the branch at r100, an entry at r80 becomes NOT_YET_MERGED
                // when merged ranges exist, or UNKNOWN when they do not. Entries at r100 or r120
                // become NOT_MERGEABLE, the top rank, so range marks never change them.
                if(other.getRevision() < branchRevision.getRevision()) {
                    statusByLocation.put(other, hasMerge ? MergeStatus.NOT_YET_MERGED : MergeStatus.UNKNOWN);
                }
                else {
                    statusByLocation.put(other, MergeStatus.NOT_MERGEABLE);
                }
            }
        }
    }

    private static void markMergedRanges(@NotNull final MultiMap index, @NotNull final Map statusByLocation,
                                         final PropertyMergeRanges ranges, @NotNull final MergeStatus mergeStatus) {
        if(ranges == null)
            return ;

        final Collection paths = ranges.getPaths();
        for (final Iterator i = paths.iterator(); i.hasNext();) {
            final String location = (String)i.next();

            // Range paths arrive as strings and are parsed to find the indexed revisions on that
            // path. Only revisions that the path's range list includes receive the status.
            final Set revisionSet = index.getValues(RepoPath.parse(location));

            final SVNMergeRangeList mergeRanges = ranges.getRangeList(location);
            for (final Iterator it = revisionSet.iterator(); it.hasNext();) {
                final PathRevision entry = (PathRevision)it.next();
                if(mergeRanges.includes(entry.getRevision())) {
                    recordStatus(entry, mergeStatus, statusByLocation);
                }
            }
        }
    }

    // Keeps whichever status ranks higher in the status order
    private static void recordStatus(final PathRevision entry, final MergeStatus status, final Map statusByLocation) {
        // For example, an entry holding MERGED, rank 1, moves to MERGED_NOW, rank 2, but a later
        // NOT_YET_MERGED, rank 0, leaves it unchanged. An entry with no status takes the new one
        // directly.
        final MergeStatus oldStatus = (MergeStatus)statusByLocation.get(entry);
        if(oldStatus == null) {
            statusByLocation.put(entry, status);
            return ;
        }

        final int oldIndex = CompareUtils.compareNullsLast((Comparable)buildStatusOrder.get(oldStatus), (Comparable)buildStatusOrder.get(status));
        if(oldIndex < 0) {
            statusByLocation.put(entry, status);
        }
    }

    private static void collectLinks(final HistoryNode entry, final RevisionGraphModel historyLinks, final Set result) {
        // Keeps only the links whose coverage includes the selected node's revision; isLinkedToAny
        // checks each row against these.
        final List links = historyLinks.getLinksFor(entry);
        for (final Iterator i = links.iterator(); i.hasNext();) {
            final BranchLink link = (BranchLink)i.next();
            if(link.covers(entry.getRevisionId())) {
                result.add(link);
            }
        }
    }

}
