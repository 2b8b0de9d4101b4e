/*
 * Restart controller whose launcher script is bin/talvatra.sh under the given directory; the
 * executor, project dirs and server socket go to RestartController.
 */
package talvatra;

import java.io.File;
import java.net.ServerSocket;

import org.jetbrains.annotations.NotNull;

class TalvaTraScriptLocator extends RestartController {
    final AppContext owner;

    TalvaTraScriptLocator(AppContext appContext, TaskExecutor backgroundTaskExecutor, ProjectDirs projectDirs, ServerSocket serverSocket) {
        super(backgroundTaskExecutor, projectDirs, serverSocket);
        owner = appContext;
    }

    @Override
    @org.jetbrains.annotations.NotNull
    protected File findLauncher(@NotNull File aboutFile) {
        // Only builds the path and does not check that the file exists.
        return new File(aboutFile, "bin/talvatra.sh");
    }
}
