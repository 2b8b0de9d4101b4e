package talvatra;

/**
 * Receives the lock details that LockInfoQuery has gathered.
 */
public interface LockInfoListener
{
    void showLockInfo(RepositoryLocation repositorylocation, LockState lockstate, LockInfo lockinfo, boolean flag);
}
