package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.regnis.q.sequence.QSequenceDifference;
import de.regnis.q.sequence.QSequenceDifferenceBlock;
import de.regnis.q.sequence.core.QSequenceCanceller;
import de.regnis.q.sequence.core.QSequenceException;
import de.regnis.q.sequence.media.QSequenceIntMedia;
import de.regnis.q.sequence.media.QSequenceMediaDummyIndexTransformer;

/**
 * Finds the lines both sides have in common, as folded by the hasher, in their order: each sync
 * point is an int pair of a left and a right line index. The last one stands one past the end of
 * both sides. The longest common subsequence comes from the q.sequence library.
 */
final class SyncPointFinder {
    private final DiffInput input;
    private final StringHasher hasher;
    private final ProgressListener monitor;

    public SyncPointFinder(DiffInput input, StringHasher hasher, ProgressListener monitor) {
        this.input = input;
        this.hasher = hasher;
        this.monitor = monitor;
    }

    public List find() throws CompareException {
        // Both sides share one table, so equal normalized lines get the same id on the left and on
        // the right.
        final NameTable table = new NameTable();
        final int[] left = fold(input.getLeftLines(), table);
        final int[] right = fold(input.getRightLines(), table);
        // The number of distinct normalized lines on both sides together.
        final int symbolCount = table.size();
        final QSequenceCanceller canceller = new QSequenceCanceller() {
            public void checkCancelled() {
                // The library calls this during the comparison. It only reports progress and does
                // not cancel.
                monitor.reportProgress(0, 0, ProgressPhase.FIRST_PASS);
            }
        };
        final QSequenceIntMedia media = new QSequenceIntMedia(canceller) {
            public int getSymbolCount() {
                return symbolCount;
            }

            public int[] getLeftSymbols() {
                return left;
            }

            public int[] getRightSymbols() {
                return right;
            }

            public int getLeftLength() {
                return left.length;
            }

            public int getRightLength() {
                return right.length;
            }

            public boolean equals(int leftIndex, int rightIndex) {
                return left[leftIndex] == right[rightIndex];
            }
        };

        final List blocks;
        try {
            blocks = new QSequenceDifference(media, new QSequenceMediaDummyIndexTransformer(media)).getBlocks();
        }
        catch (QSequenceException e) {
            throw new CompareException("Comparing failed", e);
        }

        final List syncPoints = new ArrayList();
        int leftLine = 0;
        int rightLine = 0;
        for (Iterator iterator = blocks.iterator(); iterator.hasNext(); ) {
            final QSequenceDifferenceBlock block = (QSequenceDifferenceBlock) iterator.next();
            for (; leftLine < block.getLeftFrom(); leftLine++, rightLine++) {
                syncPoints.add(new int[] {leftLine, rightLine});
            }
            // The block ends are treated as inclusive, so the next common line follows them.
            leftLine = block.getLeftTo() + 1;
            rightLine = block.getRightTo() + 1;
        }
        // After the last block the remaining lines are common, so both tails have the same length.
        for (; leftLine < left.length; leftLine++, rightLine++) {
            syncPoints.add(new int[] {leftLine, rightLine});
        }
        // Sentinel one past the end of both sides. Even two empty inputs yield this single pair
        // (0,0).
        syncPoints.add(new int[] {left.length, right.length});
        return syncPoints;
    }

    private int[] fold(String[] lines, NameTable table) {
        final int[] ids = new int[lines.length];
        for (int i = 0; i < lines.length; i++) {
            ids[i] = table.getId(hasher.normalize(lines[i]));
        }
        return ids;
    }
}
