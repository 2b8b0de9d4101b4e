package talvatra;

/**
 * The services of the application that every window shares.
 */
public interface BaseContext {
    TaskExecutor getTaskExecutor();
}
