/*
 * Keeps, for one repository path in a directory tree, a list of status candidates ordered by
 * StatusItemComparator and exposes the first selected one as the node's current entry. getOrCreate
 * finds or inserts the node under its parent directory. addCandidate and setSelected change the
 * list or the selection flags and then recompute the current entry, so each getCurrent accessor
 * reflects the latest call. Every accessor returns null while no candidate is selected.
 */
package talvatra;

import com.miratra.app.gui.Named;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CandidateNode extends ItemNode implements FileNode {
    /**
     * Raw list of StatusItem, sorted again after each addCandidate, with at most one entry per
     * item, matched by identity.
     */
    private final List candidates = new ArrayList();
    /**
     * First selected candidate in list order, or null. Recomputed by updateCurrent after every
     * change.
     */
    private StatusItem current;

    @Nullable
    public static CandidateNode getOrCreate(@NotNull PathTreeDirectory root, RepoPath key, boolean createIfAbsent) {
        // With createIfAbsent false, a missing parent yields null and the lookup stops there.
        final PathTreeDirectory parent = PathTreeDirectory.findOrCreate(root, key.getParent(), createIfAbsent);
        // A child found under this name must be a CandidateNode, otherwise the cast throws
        // ClassCastException.
        CandidateNode child = parent != null ? (CandidateNode)FileTreeUtils.findChild(parent, key.getName()) : null;
        if(child == null && createIfAbsent) {
            child = new CandidateNode(parent, key);
            parent.addNode(child);
        }
        return child;
    }

    private CandidateNode(PathTreeDirectory parent, RepoPath key) {
        super(parent, key);
    }

    public String toString() {
        return super.toString() + " (current=" + this.current + ", possible: " + this.candidates + ")";
    }

    public boolean hasCurrent() {
        return this.current != null;
    }

    public ItemFiles getCurrentSource() {
        return this.current != null ? this.current.getFiles() : null;
    }

    public EventChangeStatus getCurrentStatus() {
        return this.current != null ? this.current.getKind() : null;
    }

    public ChangeStatus getCurrentChange() {
        return this.current != null ? this.current.getStatus() : null;
    }

    public ChangeStatus getParentNode() {
        return this.current != null ? this.current.getPropStatus() : null;
    }

    public PathRevision getCurrentContent() {
        return this.current != null ? this.current.getNode() : null;
    }

    public RepositoryUrl getCurrentMerge() {
        return this.current != null ? this.current.getRevisionInfo() : null;
    }

    /**
     * Replaces any candidate with the same item (compared with ==), so adding two statuses for one
     * item leaves only the later one.
     */
    public void addCandidate(@NotNull StatusItem candidate) {
        final Iterator iterator = this.candidates.iterator();

        while(iterator.hasNext()) {
            final StatusItem existing = (StatusItem)iterator.next();
            if(existing.getItem() == candidate.getItem()) {
                iterator.remove();
                if(this.current == existing) {
                    this.current = candidate;
                }
            }
        }

        this.candidates.add(candidate);
        // Sorting comes before updateCurrent because the current entry is the first selected one
        // in sorted order.
        Collections.sort(this.candidates, new StatusItemComparator(this));
        this.updateCurrent();
    }

    /**
     * Sets the flag on every candidate whose item is the given one by identity. An unknown item
     * changes no flag but still recomputes the current entry.
     */
    public void setSelected(Named item, boolean selected) {
        final Iterator iterator = this.candidates.iterator();

        while(iterator.hasNext()) {
            final StatusItem statusItem = (StatusItem)iterator.next();
            if(statusItem.getItem() == item) {
                statusItem.setSelected(selected);
            }
        }

        this.updateCurrent();
    }

    private void updateCurrent() {
        // Reset first so that, with no selected candidate or an empty list, current ends as null.
        this.current = null;
        final Iterator iterator = this.candidates.iterator();

        while(iterator.hasNext()) {
            final StatusItem candidate = (StatusItem)iterator.next();
            if(candidate.isSelected()) {
                this.current = candidate;
                break;
            }
        }

    }
}
