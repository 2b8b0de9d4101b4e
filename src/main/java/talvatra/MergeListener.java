/*
 * Callback notified after each processed merge location and once at the end.
 */
package talvatra;

import java.util.List;

public interface MergeListener {
   void apply(RepositoryUrl url, List ranges, MergeRange mergeInfoCache, MergeRange historyCache, MergeOptions current);
}
