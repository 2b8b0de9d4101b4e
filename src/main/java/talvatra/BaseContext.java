package talvatra;

/**
 * The services of the application that every window shares.
 */
public interface BaseContext extends RepositoryProfile {
    TaskExecutor getTaskExecutor();
}
