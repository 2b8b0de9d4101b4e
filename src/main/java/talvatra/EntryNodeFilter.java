package talvatra;

import com.miratra.app.gui.StyleSink;
import org.jetbrains.annotations.NotNull;

/**
 * Filter applied to one entry; returning true ends the search over a group.
 */
interface EntryNodeFilter {
    /**
     * Returning true stops the search, so later entries of the group are not tested.
     */
    boolean accept(@NotNull StyleSink styleSink, @NotNull EntryNode entryNode);
}
