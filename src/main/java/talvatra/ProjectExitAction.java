package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Exit: asks every open window to close, then ends the program.
 */
final class ProjectExitAction extends Action {
    private final TaskExecutor windows;

    ProjectExitAction(@NotNull TaskExecutor windows) {
        super("Exit");
        this.windows = windows;
    }

    @Override
    protected void execute() {
        // The exit itself is left to the executor given at construction.
        windows.exit();
    }
}
