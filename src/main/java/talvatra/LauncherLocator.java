package talvatra;

import java.io.File;
import java.net.ServerSocket;

import org.jetbrains.annotations.NotNull;

/**
 * Finds the script that starts the program, below the installation folder, so that the program
 * can start itself again.
 */
public abstract class LauncherLocator {
    private final ProjectDirs projectDirs;

    protected LauncherLocator(TaskExecutor executor, @NotNull ProjectDirs projectDirs, ServerSocket serverSocket) {
        this.projectDirs = projectDirs;
    }

    @NotNull
    protected abstract File findLauncher(@NotNull File aboutFile);

    @NotNull
    public File getLauncher() {
        // Searches anew from the installation root on each call; the result is not cached.
        return findLauncher(projectDirs.getAppRoot());
    }
}
