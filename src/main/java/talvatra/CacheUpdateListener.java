package talvatra;

import java.util.Map;

/**
 * Receives pending and error maps keyed by location.
 */
public interface CacheUpdateListener {
    void onResults(Map pendingEntries, Map statuses);

    boolean isFinished();
}
