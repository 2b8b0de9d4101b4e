package talvatra;

import java.util.List;

interface RefreshListener5
{
    void onRefreshed(List targets);
    void onProgress(List targets, Long progress, boolean update);
    /**
     * Also called after every CacheRefreshTask2 run, with a null error on success.
     */
    void onError(List targets, Throwable error);
    boolean isCancelled();
}
