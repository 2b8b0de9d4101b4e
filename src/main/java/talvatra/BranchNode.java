/*
 * Tree node for a branch: the base class holds its name and revision, and addChild sorts children
 * into separate branch and tag lists; toString summarises both counts.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class BranchNode extends NamedRevision {
    private final List childBranches = new ArrayList();
    private final List childTags = new ArrayList();
    private final boolean trunk;

    public BranchNode(FixedUrlRevision entryInfo, String path, boolean trunk) {
        super(entryInfo, path);
        this.trunk = trunk;
    }

    /**
     * The live list is returned, so changes a caller makes alter this node.
     */
    public List getChildBranches() {
        return this.childBranches;
    }

    public List getChildTags() {
        return this.childTags;
    }

    @Override
    public String toString() {
        return "Branch '" + this.getName() + "' (r" + this.getRevision().getRevision() + "): " + this.childBranches.size() + " child branches and " + this.childTags.size() + " child tags";
    }

    public boolean isTrunk() {
        return this.trunk;
    }

    /**
     * Any child that is not a BranchNode is cast to TagEntry, so any other NamedRevision subtype
     * fails with ClassCastException.
     */
    public void addChild(NamedRevision child) {
        if (child instanceof BranchNode) {
            this.childBranches.add((BranchNode)child);
        } else {
            this.childTags.add((TagEntry)child);
        }
    }

    /**
     * Only child branches are reordered; child tags keep the order in which they were added.
     */
    public void sortChildren(BranchSortOrder sortOrder) {
        Collections.sort(this.childBranches, sortOrder);
    }
}
