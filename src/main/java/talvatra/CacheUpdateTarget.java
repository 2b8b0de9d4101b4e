/*
 * Contract for a refresh target: it exposes its pending and loaded key sets and accepts result
 * maps.
 */
package talvatra;

import java.util.Map;
import java.util.Set;

public interface CacheUpdateTarget
{
    Set getPendingKeys();

    Set getLoadedKeys();

    void applyResults(Map results,
                      Map cacheResults);

    DialogHost getCache();

    CacheUpdateListener getStatus();

}
