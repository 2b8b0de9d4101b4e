package talvatra;

/**
 * The repositories of a status view together with the store, caches and log they share.
 */
public interface StatusRepositoryProvider extends SessionRepositoryProvider, SvnSessionContext {
}
