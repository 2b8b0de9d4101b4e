/*
 * Registers a shell command named "cleanup". It allows a quick run only when every cached path is
 * locked and in the cleanup status set, and it runs CleanupOperation after the user confirms.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class CleanupCommand implements ActionHandler {
    public static void register(ShellCommandServer registry) {
        // The constructor is private, so registration is the only way to get an instance.
        registry.registerCommand("cleanup", new CleanupCommand(), CleanupStrings.localizedCleanupName(), "Local");
    }

    private CleanupCommand() {
    }

    /**
     * Returns NO for an empty cache, and also as soon as any path is unlocked or outside the
     * cleanup statuses. For example, with two paths where the second is unlocked, the loop reaches
     * the second path and returns NO. QUICK comes back only when the loop checks every path
     * without returning.
     */
    public AutoRunMode getState(StatusCache statusCache) {
        if (statusCache.getPaths().isEmpty()) {
            return AutoRunMode.NO;
        }

        for (File directory : (List<File>) statusCache.getPaths()) {
            CachedFileState fs = statusCache.getFileState(directory);
            if (fs.isLocked() && fs.isInSets(CleanupOperation.cleanupStatuses, Collections.emptySet())) {
                continue;
            }

            return AutoRunMode.NO;
        }

        return AutoRunMode.QUICK;
    }

    public void execute(StatusCache statusCache, CommandSession session, CompletionListener listener, WorkingCopyProject project, Logger3 log) {
        CleanupConfirmation confirmation = new CleanupConfirmation(this, session);

        // Cleanup runs only on a yes answer. Any other answer ends the command without touching
        // the working copy.
        if (confirmation.isYes()) {
            session.execute(new CleanupOperation(statusCache.forPaths(session.getStatusResolver())), ViewSpec.create(CleanupStrings.cleanupLabel(), true));
        }
    }
}
