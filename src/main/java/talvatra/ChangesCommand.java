package talvatra;

import java.io.File;
import java.util.Collections;

/**
 * External tool command "changes": opens the project window of the selected working copy
 * directory, whose changes pane shows its local changes.
 */
public final class ChangesCommand implements ActionHandler {
    private final WorkspaceContext context;

    public static void register(ShellCommandServer registry, WorkspaceContext context) {
        // The command is registered under the name "changes".
        registry.registerCommand("changes", new ChangesCommand(context), "Changes", "Query");
    }

    private ChangesCommand(WorkspaceContext context) {
        this.context = context;
    }

    /**
     * Available only for a single versioned directory.
     */
    public AutoRunMode getState(StatusCache cache) {
        final File directory = cache.getSingleFile();
        // With no single file, or with anything but directories selected, the command is off.
        if (directory == null || !cache.hasOnlyDirectories()) {
            return AutoRunMode.NO;
        }
        // Only a directory whose state is in the PERSISTENT set runs by default.
        return cache.getFileState(directory).isInSets(StatusCategory.PERSISTENT, Collections.emptySet()) ? AutoRunMode.DEFAULT : AutoRunMode.NO;
    }

    public void execute(StatusCache cache, CommandSession session, CompletionListener listener, WorkingCopyProject project, Logger3 log) {
        context.openFrame(cache.getSingleFile());
    }
}
