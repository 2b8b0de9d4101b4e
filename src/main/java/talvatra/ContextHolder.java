package talvatra;

/**
 * Gives access to the executor that runs the application's work and lists its open windows.
 */
public interface ContextHolder extends ViewFrame {
    TaskExecutor getExecutor();

    /**
     * A second TaskExecutor, kept apart from the one that runs work.
     */
    TaskExecutor getWindows();
}
