package talvatra;

import java.util.Set;

/**
 * Called once per entry with the set of its child entries that have status.
 */
interface StatusBatchHandler {

    void handleStatus(StatusEntry entry, Set children);

}
