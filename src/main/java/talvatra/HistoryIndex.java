/*
 * Indexes a list of history nodes so that nodes can be found by revision. The constructor builds
 * both indexes once. The first is a map from each node's revision id, and from each of its child
 * rows' ids, to that node. The second is a multimap from repository path to every revision id seen
 * on that path. Exact lookups use the map, while findEntryAtOrBefore picks candidates on a path
 * from the multimap and resolves them through the map.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class HistoryIndex {

    private final BranchHistory history;
    private final List entries;
    /**
     * Values are always HistoryNode objects, which is why getNodeFor and findEntry can cast the
     * same lookup to different types.
     */
    private final Map byLocation;
    /**
     * Holds revisions taken from both nodes and child rows, filed by path. It is read by
     * findEntryAtOrBefore and, through getRevisionIndex, by the renderer's status marking.
     */
    private final MultiMap revisionIndex;

    public HistoryIndex(@NotNull final BranchHistory history, @NotNull final List entries) {
        this.history = history;
        this.entries = entries;
        this.byLocation = indexByLocation(entries, new HashMap());
        this.revisionIndex = indexRevisions(entries, MultiMap.createLinked());
    }

    public BranchHistory getHistory() {
        return this.history;
    }

    public MergeNode getNodeFor(final PathRevision location) {
        return (MergeNode)this.byLocation.get(location);
    }

    @NotNull
    public List getEntryList() {
        // Returns a copy that callers may change; getEntryListInternal hands out the stored list
        // itself.
        final ArrayList entries = new ArrayList(this.entries);
        if(entries == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return entries;
    }

    @NotNull
    List getEntryListInternal() {
        final List entries = this.entries;
        if(entries == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return entries;
    }

    HistoryNode findEntry(final PathRevision location) {
        return (HistoryNode)this.byLocation.get(location);
    }

    public HistoryNode findNode(final PathRevision location) {
        return findEntry(location);
    }

    public HistoryNode findEntryAtOrBefore(@NotNull final PathRevision location) {
        final List candidates = new ArrayList(this.revisionIndex.getValues(location.getPath()));
        Collections.sort(candidates, PathRevisionComparator.INSTANCE);
        Collections.reverse(candidates);

        // Scans in reversed comparator order and stops at the first revision not above the
        // requested one. For example, with candidates r10, r20 and r30 sorted ascending and a
        // request at r25, r30 is skipped and the node for r20 is returned. If no candidate
        // qualifies, the method returns null.
        for (final Iterator i = candidates.iterator(); i.hasNext();) {
            final PathRevision revision = (PathRevision)i.next();
            if(revision.getRevision() <= location.getRevision()) {
                return (HistoryNode)this.byLocation.get(revision);
            }
        }
        return null;
    }

    public MultiMap getRevisionIndex() {
        final MultiMap index = this.revisionIndex;
        if(index == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return index;
    }

    private static Map indexByLocation(final List entries, final Map result) {
        for (final Iterator i = entries.iterator(); i.hasNext();) {
            final HistoryNode entry = (HistoryNode)i.next();
            // A child row's id maps to the owning node, so a lookup by a row's revision yields the
            // node that contains it. When a key occurs twice, the node put last wins.
            result.put(entry.getRevisionId(), entry);

            final List sortedChildren = entry.getSortedChildren();
            for (final Iterator it = sortedChildren.iterator(); it.hasNext();) {
                final RevisionRowImpl row = (RevisionRowImpl)it.next();
                result.put(row.getRevisionId(), entry);
            }
        }

        return result;
    }

    private static MultiMap indexRevisions(@NotNull final List entries, final MultiMap result) {
        for (final Iterator i = entries.iterator(); i.hasNext();) {
            final HistoryNode entry = (HistoryNode)i.next();
            final PathRevision revision = entry.getRevisionId();
            // Node and child-row revisions are each filed under their own path, so one node can
            // contribute ids to several paths.
            result.addValue(revision.getPath(), revision);

            final List sortedChildren = entry.getSortedChildren();
            for (final Iterator it = sortedChildren.iterator(); it.hasNext();) {
                final RevisionRowImpl row = (RevisionRowImpl)it.next();
                result.addValue(row.getRevisionId().getPath(), row.getRevisionId());
            }
        }

        return result;
    }

}
