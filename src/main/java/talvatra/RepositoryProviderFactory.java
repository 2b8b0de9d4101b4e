package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.util.ISVNDebugLog;

/**
 * Opens repositories with one store and authentication manager: a new one for each session, and
 * one shared by the general users. The registry hears of the URLs their pools open until they are
 * released.
 */
public final class RepositoryProviderFactory implements SessionRepositoryProvider {
  @NotNull
  public static RepositoryProviderFactory create(@NotNull SvnSessionContext session, @Nullable RepositoryUrl url) {
    // The session supplies the store, authentication manager, debug log and registry, and the URL
    // is passed as given, possibly null.
    return create(session.getStore(), session.getQueue(), session.getDebugLog(), url, session.getAuthCache());
  }

  @NotNull
  public static RepositoryProviderFactory create(@NotNull StorageHandle store, @Nullable ISVNAuthenticationManager authenticationManager,
                                                 @Nullable ISVNDebugLog debugLog, @Nullable RepositoryUrl url, @NotNull RepositoryRegistry registry) {
    return new RepositoryProviderFactory(store, authenticationManager, registry);
  }

  /**
   * For a URL that no registry needs to hear of, such as one whose connection is only checked.
   */
  @NotNull
  public static RepositoryProviderFactory create(@NotNull StorageHandle store, @Nullable ISVNAuthenticationManager authenticationManager,
                                                 @Nullable ISVNDebugLog debugLog) {
    return new RepositoryProviderFactory(store, authenticationManager, null);
  }

  private final StorageHandle store;
  private final ISVNAuthenticationManager authenticationManager;
  private final RepositoryRegistry registry;
  /**
   * Created on the first getRepository call and then shared; guarded by this object's lock.
   */
  private Repository repository;

  private RepositoryProviderFactory(StorageHandle store, ISVNAuthenticationManager authenticationManager, RepositoryRegistry registry) {
    this.store = store;
    this.authenticationManager = authenticationManager;
    this.registry = registry;
  }

  public Repository getSessionRepository() {
    // Each call makes a new Repository that is not shared. ResolveAllAction closes the one it
    // gets.
    return new Repository(store, authenticationManager, registry);
  }

  /**
   * Synchronized, so concurrent first calls still create only one shared instance.
   */
  public synchronized Repository getRepository() {
    if (repository == null) {
      repository = new Repository(store, authenticationManager, registry);
    }
    return repository;
  }
}
