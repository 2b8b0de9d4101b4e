/*
 * Runnable that walks the targets in list order. It gives each CacheUpdateTarget its own entry
 * from results, together with the cacheResults map that all targets share.
 */
package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ApplyRefreshResultsTask implements Runnable
{
    final List targets;
    final Map results;
    final Map cacheResults;
    final TransactionRefreshTask owner;

    ApplyRefreshResultsTask(TransactionRefreshTask task, List targets, Map results, Map cacheResults)
    {
        this.owner = task;
        this.targets = targets;
        this.results = results;
        this.cacheResults = cacheResults;
    }

    public void run()
    {
        for (Iterator it = targets.iterator(); it.hasNext(); )
        {
            CacheUpdateTarget target = (CacheUpdateTarget) it.next();
            Map result = (Map) results.get(target);
            // A target with no entry in results still gets applyResults, with an empty map instead
            // of null.
            if (result == null)
            {
                result = Collections.emptyMap();
            }
            target.applyResults(result, cacheResults);
        }
    }
}
