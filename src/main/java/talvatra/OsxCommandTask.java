package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the handler of a command received from the macOS service with the files it names.
 */
final class OsxCommandTask implements Runnable {
    final OsxCommandDispatcher owner;
    private final ListHandler handler;
    private final List files;

    OsxCommandTask(@NotNull OsxCommandDispatcher owner, @NotNull ListHandler handler, List files) {
        this.owner = owner;
        this.handler = handler;
        this.files = files;
    }

    /**
     * The file list is passed on as received; the owner is only held and is not used by this task.
     */
    public void run() {
        handler.handle(files);
    }
}
