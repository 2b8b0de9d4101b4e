package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/**
 * Orders change entries by their paths in the given path order; of two entries for the same path,
 * the one that reaches deeper comes first.
 */
final class ChangeEntryComparator implements Comparator {
    private final Comparator pathOrder;

    ChangeEntryComparator(@NotNull Comparator pathOrder) {
        this.pathOrder = pathOrder;
    }

    public int compare(Object o1, Object o2) {
        final PathWithDepth entry1 = (PathWithDepth) o1;
        final PathWithDepth entry2 = (PathWithDepth) o2;
        final int result = pathOrder.compare(entry1.getPath(), entry2.getPath());
        if (result != 0) {
            return result;
        }
        if (entry1.getDepth().equals(entry2.getDepth())) {
            return 0;
        }
        // When entry1's depth covers entry2's, entry1 comes first; in every other case entry2
        // does.
        return Depth.covers(entry1.getDepth(), entry2.getDepth()) ? -1 : 1;
    }
}
