package talvatra;

/**
 * Told when a repository comes into use and when it is no longer used, so that what serves it can
 * be started and stopped.
 */
public interface RepositoryRegistry {
    void start(RepositoryUrl url);

    void stop(RepositoryUrl url);
}
