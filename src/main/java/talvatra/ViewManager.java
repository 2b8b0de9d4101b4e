package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The application's open windows and the executor that runs their work.
 */
public final class ViewManager implements ContextHolder {
    private final TaskExecutor executor;
    private final KeyedActionRegistry actionRegistry;

    public ViewManager(@NotNull TaskExecutor executor, @NotNull KeyedActionRegistry actionRegistry) {
        this.executor = executor;
        this.actionRegistry = actionRegistry;
    }

    /**
     * Every getter below hands back this one executor given to the constructor, so all of them run
     * their work on the same executor.
     */
    public TaskExecutor getExecutor() {
        return executor;
    }

    public TaskExecutor getWindows() {
        return executor;
    }

    public TaskExecutor getStore() {
        return executor;
    }

    public TaskExecutor getShell() {
        return executor;
    }

    public TaskExecutor getContext() {
        return executor;
    }

    public TaskExecutor getOptions() {
        return executor;
    }

    public TaskExecutor getHost() {
        return executor;
    }

    /**
     * A new ViewState on each call; it holds only the executor, so saving through any of them
     * writes the same windows.
     */
    public ViewState getViewState() {
        return new ViewState(executor);
    }
}
