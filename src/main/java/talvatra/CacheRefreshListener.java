package talvatra;

import java.util.List;

interface CacheRefreshListener extends TransactionStatusCallback
{
    void onRefreshed(List targets);
    /**
     * Also called after every TransactionRefreshTask run, with a null error on success.
     */
    void onError(List targets, Throwable error);
    boolean isCancelled();
}
