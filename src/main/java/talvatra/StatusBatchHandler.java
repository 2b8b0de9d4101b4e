/*
 * Receives a cached status entry together with its cached child entries.
 */
package talvatra;

import java.util.Set;

interface StatusBatchHandler {

    void handleStatus(CachedStatus entry, Set children);

}
