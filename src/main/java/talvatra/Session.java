package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLog;

/**
 * The repositories, store, authentication and debug log of one command run. The session
 * repository is made once; every call of getRepository makes a separate one.
 */
public final class Session implements StatusRepositoryProvider {
    private final StorageHandle store;
    private final AuthCache authManager;
    private final RepositoryRegistry registry;
    private final ISVNDebugLog debugLog;
    private final Repository sessionRepository;

    @NotNull
    public static Session create(@NotNull StorageHandle store, @NotNull AuthCache authManager, @Nullable ByteCounter counter, @NotNull RepositoryRegistry registry) {
        // A missing counter becomes ByteCounter.NOOP, so the debug log always has a counter.
        return new Session(store, authManager, counter != null ? counter : ByteCounter.NOOP, registry);
    }

    @NotNull
    public static Session create(@NotNull SvnSessionContext context, @Nullable ByteCounter counter) {
        // Arguments are passed by position: getQueue becomes the auth manager and getAuthCache the
        // registry.
        return create(context.getStore(), context.getQueue(), counter, context.getAuthCache());
    }

    private Session(StorageHandle store, AuthCache authManager, ByteCounter counter, RepositoryRegistry registry) {
        this.store = store;
        this.authManager = authManager;
        this.registry = registry;
        // Wraps the default SVNKit debug log so that logged traffic is counted.
        this.debugLog = new CountingDebugLog(SVNDebugLog.getDefaultLog(), counter);
        this.sessionRepository = new Repository(store, authManager, registry);
    }

    public Repository getSessionRepository() {
        return sessionRepository;
    }

    /**
     * A new repository on every call, whereas getSessionRepository returns the same one each time.
     */
    public Repository getRepository() {
        return new Repository(store, authManager, registry);
    }

    public StorageHandle getStore() {
        return store;
    }

    public AuthCache getQueue() {
        return authManager;
    }

    public RepositoryRegistry getAuthCache() {
        return registry;
    }

    public ISVNDebugLog getDebugLog() {
        return debugLog;
    }
}
