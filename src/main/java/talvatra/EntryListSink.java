package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the whole list of log rows each time it is rebuilt, until it is cancelled.
 */
interface EntryListSink {
    boolean isCancelled();

    /**
     * Each call gets the complete list, not only the rows added since the last call.
     */
    void accept(@NotNull List entries);
}
