/*
 * Receives the results of a lock-info query for one repository location.
 */
package talvatra;

public interface LockInfoListener
{
    void showLockInfo(RepositoryLocation repositoryLocation, LockState lockState, LockInfo lockInfo, boolean flag);
}
