/*
 * Contract for creating a StatusCacheClient, which may fail with VcsException, and for updating
 * the cache for one repository root.
 */
package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.Map;

public interface StatusCacheFactory {
    StatusCacheClient createCache(DialogHost notifier) throws VcsException;

    void updateCache(File repoRoot, Collection statuses, Map infoMap, DialogHost notifier);
}
