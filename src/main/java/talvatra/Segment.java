package talvatra;

import java.util.List;

/**
 * A row of a revision compare view: the revision block it belongs to, and the changed ranges of the
 * row, if any. Consecutive rows of the same revision form the block.
 */
public final class Segment extends ValueNode<ComparedRevision> {
    public Segment(ComparedRevision revision) {
        super(revision);
    }

    public ComparedRevision getRevision() {
        return getValue();
    }

    /**
     * Null when the row has no ranges of its own.
     */
    public List<Range> getRanges() {
        return getChildren();
    }

    public boolean isBlockStart(RowSequence rows, int index) {
        // Block start and end are the edges of a run of same-revision rows in rows.
        return isFirstOfRun(rows, index);
    }

    public boolean isBlockEnd(RowSequence rows, int index) {
        return isLastOfRun(rows, index);
    }
}
