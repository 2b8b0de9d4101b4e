package talvatra;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Numbers the changes: maps each change's left range to its index.
 */
final class HunkMapper {
    private HunkMapper() {
    }

    public static Map map(List hunks, DiffInput input, DiffAlgorithm algorithm, ProgressListener monitor) {
        final Map indices = new HashMap();
        // Indices follow list order from 0; hunks that are equal as map keys keep the last index.
        for (int i = 0; i < hunks.size(); i++) {
            // The fraction never reaches 1.0: with 4 hunks it goes 0, 0.25, 0.5, 0.75.
            monitor.reportProgress(i, (double) i / hunks.size(), ProgressPhase.SECOND_PASS);
            indices.put(hunks.get(i), Integer.valueOf(i));
        }
        return indices;
    }
}
