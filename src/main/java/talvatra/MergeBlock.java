package talvatra;

import de.regnis.q.sequence.QSequenceDifferenceBlock;

/**
 * One changed block of a blame diff: the old lines leftStart..leftEnd were replaced by the new
 * lines rightStart..rightEnd, both inclusive; an end one below its start means no lines.
 */
final class MergeBlock {
    private final QSequenceDifferenceBlock block;

    MergeBlock(QSequenceDifferenceBlock block) {
        this.block = block;
    }

    public int getLeftStart() {
        return block.getLeftFrom();
    }

    public int getLeftEnd() {
        return block.getLeftTo();
    }

    public int getLeftOffset() {
        return block.getLeftSize();
    }

    public int getRightStart() {
        return block.getRightFrom();
    }

    public int getRightEnd() {
        return block.getRightTo();
    }

    /**
     * The number of new lines, counted like getLeftOffset.
     */
    public int getRightOffset() {
        return block.getRightSize();
    }
}
