/*
 * Holds one link from a source revision to a start–end revision span, together with a set of
 * covered revisions that starts empty and is replaced wholesale by either setter. Membership
 * queries read that set: covers also accepts the source itself, while isMergedInto first requires
 * the given revision to be covered. The constructor compares only the revision numbers of start
 * and end, not their paths.
 */
package talvatra;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class BranchLink {
    private final PathRevision start;
    private final PathRevision end;
    /**
     * Empty until a setter runs, so until then covers matches only the source and isMergedInto
     * always returns false.
     */
    private final Set coveredRevisions = new HashSet();
    private final PathRevision source;
    private final boolean inherited;

    public BranchLink(@NotNull PathRevision start, @NotNull PathRevision end, @NotNull PathRevision source, boolean inherited) {
        Diagnostics.check(start.getRevision() <= end.getRevision());
        this.start = start;
        this.end = end;
        this.source = source;
        this.inherited = inherited;
    }

    @Override
    public String toString() {
        return this.source + " -> (" + this.start + "," + this.end + ")";
    }

    @NotNull
    public PathRevision getStart() {
        return this.start;
    }

    @NotNull
    public PathRevision getEnd() {
        return this.end;
    }

    @NotNull
    public PathRevision getSource() {
        return this.source;
    }

    public boolean covers(@NotNull PathRevision revision) {
        return this.source.equals(revision) || this.coveredRevisions.contains(revision);
    }

    /**
     * True only when revision is covered and revisions holds either the source or at least one
     * covered revision; an empty revisions collection gives false. Example: covered {r5, r7},
     * revision r5, revisions [r7] gives true.
     */
    public boolean isMergedInto(PathRevision revision, Collection revisions) {
        if (!this.coveredRevisions.contains(revision)) {
            return false;
        } else if (revisions.contains(this.source)) {
            return true;
        } else {
            Iterator iterator = revisions.iterator();
            PathRevision candidate;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                candidate = (PathRevision) iterator.next();
            } while (!this.coveredRevisions.contains(candidate));

            return true;
        }
    }

    public void setRelatedRevisions(Set revisions) {
        this.coveredRevisions.clear();
        this.coveredRevisions.addAll(revisions);
    }

    public boolean isInherited() {
        return this.inherited;
    }

    /**
     * A link whose revisions were all covered when it was found is a complete merge; otherwise a
     * partial one.
     */
    public boolean isComplete() {
        return this.inherited;
    }

    void setCovered(Set revisions) {
        this.coveredRevisions.clear();
        this.coveredRevisions.addAll(revisions);
    }
}
