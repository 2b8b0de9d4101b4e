package talvatra;

import java.util.List;

interface RefreshListener5 extends TransactionStatusCallback
{
    void onRefreshed(List targets);
    /**
     * Also called after every CacheRefreshTask2 run, with a null error on success.
     */
    void onError(List targets, Throwable error);
    boolean isCancelled();
}
