package talvatra;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.wc.SVNExtendedMergeClient;
import org.tmatesoft.svn.core.internal.wc17.SVNWCContext;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.DefaultSVNRepositoryPool;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;
import org.tmatesoft.svn.core.wc.ext.SVNRemoteStatusScanner;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;

/**
 * The SVNKit side of a session: options, authentication, pooled repository sessions and the
 * working-copy context. Both pool and context open on first use; release() closes them, and a
 * later use opens them again.
 */
public class Repository implements CancelToken, RepositoryOpener {
    private final StorageHandle options;
    /**
     * May be null; it is handed as it is to the pool and to every operation factory.
     */
    private final ISVNAuthenticationManager authenticationManager;
    @Nullable private final RepositoryRegistry registry;
    private ISVNRepositoryPool pool;
    private SVNWCContext context;

    public Repository(@NotNull StorageHandle options, @Nullable ISVNAuthenticationManager authenticationManager, @Nullable RepositoryRegistry registry) {
        this.options = options;
        this.authenticationManager = authenticationManager;
        this.registry = registry;
    }

    @NotNull
    public StorageHandle getOptions() {
        return options;
    }

    @NotNull
    public StorageHandle getStorage() {
        return options;
    }

    @NotNull
    public StorageHandle getEnvironment() {
        return options;
    }

    @NotNull
    public StorageHandle getClientManager() {
        return options;
    }

    @Nullable
    public ISVNAuthenticationManager getAuthenticationManager() {
        return authenticationManager;
    }

    /**
     * Created once and kept until release(); every operation factory made here shares it.
     */
    public synchronized SVNWCContext getContext() {
        if (context == null) {
            context = new SVNWCContext(options, null);
        }
        return context;
    }

    /**
     * A session for url; with mayReuse an idle pooled session for the same location may be
     * handed out again.
     */
    @NotNull
    @SneakyThrows
    public synchronized SVNRepository openRepository(@NotNull RepositoryUrl url, boolean mayReuse) {
        // @SneakyThrows lets an SVNException escape unchecked.
        return getPool().createRepository(url.toUrl(), mayReuse);
    }

    /**
     * Synchronized like its callers, so two threads cannot each build a pool.
     */
    private synchronized ISVNRepositoryPool getPool() {
        if (pool == null) {
            pool = new DefaultSVNRepositoryPool(authenticationManager, options);
            if (registry != null) {
                // With a registry, sessions pass through OfflineAwareRepositoryPool; release()
                // calls dispose on this wrapper.
                pool = new OfflineAwareRepositoryPool(pool, registry, false);
            }
        }
        return pool;
    }

    @NotNull
    public SVNRepository getSvnRepository(@NotNull RepositoryUrl url, boolean mayReuse) {
        return openRepository(url, mayReuse);
    }

    @NotNull
    public SVNRepository openSvnRepository(@NotNull RepositoryUrl url, boolean mayReuse) {
        return openRepository(url, mayReuse);
    }

    @NotNull
    public SVNRepository open(@NotNull RepositoryUrl url, boolean mayReuse) {
        return openRepository(url, mayReuse);
    }

    @NotNull
    public SVNRepository connect(@NotNull RepositoryUrl url, boolean mayReuse) {
        return openRepository(url, mayReuse);
    }

    @NotNull
    public SVNRepository openConnection(@NotNull RepositoryUrl url, boolean mayReuse) {
        return openRepository(url, mayReuse);
    }

    @NotNull
    public SVNRepository getSession(@NotNull RepositoryUrl url, boolean mayReuse) {
        return openRepository(url, mayReuse);
    }

    @NotNull
    public SVNRepository openSession(@NotNull RepositoryUrl url, boolean mayReuse) {
        return openRepository(url, mayReuse);
    }

    @NotNull
    public SVNRepository getInfo(@NotNull RepositoryUrl url, boolean mayReuse) {
        return openRepository(url, mayReuse);
    }

    @NotNull
    public SVNRepository resolve(@NotNull RepositoryUrl url, boolean mayReuse) {
        return openRepository(url, mayReuse);
    }

    @NotNull
    public SVNRepository createRepository(@NotNull RepositoryUrl url, boolean mayReuse) {
        return openRepository(url, mayReuse);
    }

    /**
     * An operation factory that runs in this session's working-copy context and, with a registry, in
     * its repository pool, so that the registry hears of the URLs it opens; it reports to handler,
     * when there is one. Disposing it leaves the context and pool open.
     */
    @NotNull
    public SvnOperationFactory createOperationFactory(@Nullable ISVNEventHandler handler) {
        final SvnOperationFactory factory = new SvnOperationFactory(getContext());
        // The context is cached and shared; if disposing the factory closed it, getContext would
        // go on handing out a closed context.
        factory.setAutoCloseContext(false);
        factory.setOptions(options);
        factory.setAuthenticationManager(authenticationManager);
        factory.setEventHandler(handler);
        // Without a registry no pool is set, so the factory does not draw sessions from the pool
        // openRepository uses.
        if (registry != null) {
            factory.setRepositoryPool(getPool());
        }
        return factory;
    }

    @NotNull
    public SvnOperationFactory newOperationFactory(@Nullable ISVNEventHandler handler) {
        return createOperationFactory(handler);
    }

    @NotNull
    public SVNExtendedMergeClient newMergeClient(@Nullable ISVNEventHandler handler) {
        return new SVNExtendedMergeClient(createOperationFactory(handler));
    }

    @NotNull
    public synchronized SVNRemoteStatusScanner createRemoteStatusScanner(@Nullable ISVNEventHandler handler) {
        // The scanner draws its sessions from the shared pool.
        return new SVNRemoteStatusScanner(getPool(), handler);
    }

    @NotNull
    public SvnOperationFactory createFactory(@Nullable ISVNEventHandler handler) {
        return createOperationFactory(handler);
    }

    @NotNull
    public SvnOperationFactory getOperationFactory(@Nullable ISVNEventHandler handler) {
        return createOperationFactory(handler);
    }

    @NotNull
    public SvnOperationFactory getFactory(@Nullable ISVNEventHandler handler) {
        return createOperationFactory(handler);
    }

    @NotNull
    public SvnOperationFactory getOperations(@Nullable ISVNEventHandler handler) {
        return createOperationFactory(handler);
    }

    @NotNull
    public SvnOperationFactory createOperations(@Nullable ISVNEventHandler handler) {
        return createOperationFactory(handler);
    }

    @NotNull
    public SvnOperationFactory withHandler(@Nullable ISVNEventHandler handler) {
        return createOperationFactory(handler);
    }

    /**
     * Closes the pooled sessions and the working-copy context.
     */
    public synchronized void release() {
        if (pool != null) {
            pool.dispose();
            // Both fields go back to null so the next use opens a fresh pool and context.
            pool = null;
        }
        if (context != null) {
            context.close();
            context = null;
        }
    }

    public void close() {
        release();
    }
}
