package talvatra;

/**
 * The frame a project view lives in: it hands on the application's task executor, which runs the
 * view's background work and its windows.
 */
public interface ViewFrame extends RepositoryProfile {
    TaskExecutor getShell();

    TaskExecutor getContext();

    TaskExecutor getOptions();

    TaskExecutor getHost();

    /**
     * By default the task executor is whatever getShell returns.
     */
    default TaskExecutor getTaskExecutor() {
        return getShell();
    }
}
