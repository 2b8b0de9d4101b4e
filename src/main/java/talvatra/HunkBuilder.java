package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Makes the changes between the sync points: each change is a left line {@link Range} with its
 * right one as partner. Sync points whose index is in the skip set, and those the scorer finds
 * too weak to separate two changes, become part of a change.
 */
final class HunkBuilder {
    private HunkBuilder() {
    }

    public static List build(DiffInput input, List syncPoints, Set skip, HunkScorer scorer, ProgressListener monitor) {
        final List hunks = new ArrayList();
        int leftStart = 0;
        int rightStart = 0;
        // -1 means no change is open. Otherwise these hold the lines where the open change began.
        int pendingLeft = -1;
        int pendingRight = -1;
        for (int i = 0; i < syncPoints.size(); i++) {
            monitor.reportProgress(i, (double) i / syncPoints.size(), ProgressPhase.SECOND_PASS);
            final int[] point = (int[]) syncPoints.get(i);
            final boolean last = i == syncPoints.size() - 1;
            // The last sync point is never skipped, so an open change is always closed at the end.
            if (!last && skip.contains(Integer.valueOf(i))) {
                continue;
            }
            // Lines lie between the previous sync point and this one, so a change opens if none
            // is. After (3,3), point (6,4) opens one at (4,4).
            if (point[0] > leftStart || point[1] > rightStart) {
                pendingLeft = pendingLeft < 0 ? leftStart : pendingLeft;
                pendingRight = pendingRight < 0 ? rightStart : pendingRight;
            }
            // A change stays open across sync points the scorer finds too weak, so neighbouring
            // changes merge into one.
            if (pendingLeft >= 0 && (last || scorer.separates(input.getLeftLines()[point[0]]))) {
                addHunk(hunks, pendingLeft, point[0], pendingRight, point[1]);
                pendingLeft = -1;
                pendingRight = -1;
            }
            // The next gap starts on the line after this sync point: point (3,3) gives starts 4
            // and 4.
            leftStart = point[0] + 1;
            rightStart = point[1] + 1;
        }
        return hunks;
    }

    private static void addHunk(List hunks, int leftStart, int leftEnd, int rightStart, int rightEnd) {
        final Range left = new Range(leftStart, leftEnd);
        left.setPartner(new Range(rightStart, rightEnd));
        hunks.add(left);
    }
}
