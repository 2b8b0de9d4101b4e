/*
 * Carries the results of a LockInfoQuery back to its listener, calling showLockInfo with the
 * query's path, the computed lock state, the remote lock details and the needs-lock flag.
 */
package talvatra;

class LockInfoCallback
    implements ResourceConsumer
{
    final LockState lockDetails;
    final LockInfo lockInfo;
    final boolean needsLock;
    final LockInfoQuery query;

    LockInfoCallback(LockInfoQuery lockInfoQuery, LockState lockState, LockInfo lockinfo, boolean flag)
    {
        query = lockInfoQuery;
        lockDetails = lockState;
        lockInfo = lockinfo;
        needsLock = flag;
    }

    public void accept(DialogHost dialogHost)
    {
        if(dialogHost == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else
        {
            // lockInfo may be null when the remote side reported no lock with an ID.
            query.callback.showLockInfo(query.path, lockDetails, lockInfo, needsLock);
            return;
        }
    }
}
