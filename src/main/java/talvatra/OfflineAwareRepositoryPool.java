/*
 * Wraps another ISVNRepositoryPool and tells a RepositoryRegistry which repository URLs are in
 * use. In offline mode every createRepository call fails with OfflineException before the delegate
 * is reached. Otherwise the first request for each RepositoryUrl calls registry.start and records
 * the URL. dispose, also reached through shutdownConnections, disposes the delegate, then calls
 * registry.stop for every recorded URL and clears the set, so each start is matched by one stop
 * per disposal cycle. The setters only forward to the delegate.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.ISVNCanceller;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;
import org.tmatesoft.svn.util.ISVNDebugLog;

final class OfflineAwareRepositoryPool implements ISVNRepositoryPool {
    private final Set urls;
    private final ISVNRepositoryPool delegate;
    private final RepositoryRegistry registry;
    private final boolean offline;

    public OfflineAwareRepositoryPool(@NotNull final ISVNRepositoryPool delegate,
                                      @NotNull final RepositoryRegistry registry,
                                      final boolean offline) {
        urls = new HashSet();

        this.delegate = delegate;
        this.registry = registry;
        this.offline = offline;
    }

    public void setAuthenticationManager(ISVNAuthenticationManager authManager) {
        delegate.setAuthenticationManager(authManager);
    }

    public void setCanceller(ISVNCanceller canceller) {
        delegate.setCanceller(canceller);
    }

    public void setDebugLog(ISVNDebugLog log) {
        delegate.setDebugLog(log);
    }

    public SVNRepository createRepository(SVNURL url, boolean mayReuse) throws SVNException {
        if (offline) {
            throw OfflineException.createOffline();
        }

        // URLs are tracked as RepositoryUrl values, so two SVNURLs count as the same entry when
        // protocol, user info, host, port and path are equal.
        final RepositoryUrl rurl = RepositoryUrl.fromUrl(url);

        // Checking and adding under one lock makes sure concurrent callers start each URL only
        // once.
        synchronized (urls) {
            if (!urls.contains(rurl)) {
                registry.start(rurl);
                urls.add(rurl);
            }
        }

        return delegate.createRepository(url, mayReuse);
    }

    public void shutdownConnections(boolean releaseReps) {
        // releaseReps is ignored, and a full dispose is always done.
        dispose();
    }

    public void dispose() {
        // The delegate is disposed before the registry is told to stop the URLs.
        delegate.dispose();

        synchronized (urls) {
            for (Iterator it = urls.iterator(); it.hasNext();) {
                registry.stop((RepositoryUrl) it.next());
            }
            urls.clear();
        }
    }
}
