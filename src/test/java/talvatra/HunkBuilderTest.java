package talvatra;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class HunkBuilderTest {

    @Test
    public void changedLinesBecomePairedRangesAndFoldedEqualLinesDoNot() throws CompareException {
        final String[] left = {"a", "b", "c", "", "d"};
        final String[] right = {"a", "B ", "c", "", "e", "f"};

        // Ranges are zero-based, start inclusive and end exclusive: 4-5/4-6 pairs "d" with "e" and
        // "f".
        List hunks = changes(left, right, new StringHasher(false, false, false), DiffAlgorithm.STANDARD);
        assertEquals("[1-2/1-2, 4-5/4-6]", describe(hunks));

        // With all three flags set, "b" and "B " hash alike, and only the second hunk is left.
        hunks = changes(left, right, new StringHasher(true, true, true), DiffAlgorithm.STANDARD);
        assertEquals("[4-5/4-6]", describe(hunks));

        final String[] blankBetween = {"a", "x", "", "y"};
        final String[] blankBetweenRight = {"a", "1", "", "2"};
        assertEquals("[1-2/1-2, 3-4/3-4]", describe(changes(blankBetween, blankBetweenRight, new StringHasher(false, false, false), DiffAlgorithm.STANDARD)));
        // JOIN merges two hunks separated by a single equal blank line into one range.
        assertEquals("[1-4/1-4]", describe(changes(blankBetween, blankBetweenRight, new StringHasher(false, false, false), DiffAlgorithm.JOIN)));
    }

    private static List changes(String[] left, String[] right, StringHasher hasher, int kind) throws CompareException {
        // One table for both sides, so equal lines get the same id on the left and on the right.
        final NameTable table = new NameTable();
        final DiffInput input = new DiffInput(ids(left, table), ids(right, table), left, right);
        final NoOpProgress monitor = new NoOpProgress();
        final List syncPoints = new SyncPointFinder(input, hasher, monitor).find();
        return HunkBuilder.build(input, syncPoints, new HashSet(), new DiffAlgorithm.Factory().create(kind).createScorer(), monitor);
    }

    private static int[] ids(String[] lines, NameTable table) {
        final int[] ids = new int[lines.length];
        for (int i = 0; i < lines.length; i++) {
            ids[i] = table.getId(lines[i]);
        }
        return ids;
    }

    private static String describe(List hunks) {
        final StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < hunks.size(); i++) {
            final Range left = (Range) hunks.get(i);
            builder.append(i > 0 ? ", " : "").append(left.getStart()).append('-').append(left.getEnd())
                    .append('/').append(left.getPartner().getStart()).append('-').append(left.getPartner().getEnd());
        }
        return builder.append(']').toString();
    }
}
