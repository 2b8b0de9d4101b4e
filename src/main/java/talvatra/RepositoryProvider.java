package talvatra;

import lombok.SneakyThrows;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.ISVNOptions;

/**
 * Opens the session repository lazily and reuses it until release(). It is not synchronized.
 */
public final class RepositoryProvider implements RepositoryFactory {
    private final ProviderHolder context;

    private Repository cachedAccess;

    public RepositoryProvider(ProviderHolder context) {
        this.context = context;
    }

    @SneakyThrows
    public SVNRepository createRepository(SVNURL url, boolean b) {
        if (cachedAccess == null) {
            cachedAccess = context.getProvider().getSessionRepository();
        }
        return cachedAccess.getSvnRepository(RepositoryUrl.fromUrl(url), b);
    }

    public ISVNOptions getOptions() {
        if (cachedAccess == null) {
            cachedAccess = context.getProvider().getSessionRepository();
        }
        return cachedAccess.getOptions();
    }

    /**
     * After release() the next call opens a new session.
     */
    public void release() {
        if (cachedAccess != null) {
            cachedAccess.close();
            cachedAccess = null;
        }
    }
}
