package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The change ranges of one side of a compare view by line, with their text offsets in that side.
 */
public interface Index {
    /**
     * The ranges on the line, or null when there are none.
     */
    @Nullable
    List getRangesAt(int line);

    /**
     * Null when the range has no place in this side.
     */
    @Nullable
    Integer getStartOffset(@NotNull Range range);

    /**
     * Unlike getStartOffset, returns a plain int, with no null case.
     */
    int getEndOffset(@NotNull Range range);
}
