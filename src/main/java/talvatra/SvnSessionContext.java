package talvatra;

import org.tmatesoft.svn.util.ISVNDebugLog;

/**
 * Groups the store, caches and debug log shared by one session.
 */
public interface SvnSessionContext {
    StorageHandle getStore();
    AuthCache getQueue();
    RepositoryRegistry getAuthCache();
    /**
     * Debug log of the SVNKit interface, shared by the session.
     */
    ISVNDebugLog getDebugLog();
}
