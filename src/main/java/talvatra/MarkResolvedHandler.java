package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc.SVNConflictChoice;

/**
 * Marks a file as resolved before continuing with the given action.
 */
final class MarkResolvedHandler implements TaskRunner {

    private final WindowServiceContext repositoryAccess;
    private final RepositoryLocation targetFile;

    /**
     * @param repositoryAccess the repository containing the file
     * @param targetFile the file to mark as resolved
     */
    public MarkResolvedHandler(WindowServiceContext repositoryAccess, RepositoryLocation targetFile) {
        this.repositoryAccess = repositoryAccess;
        this.targetFile = targetFile;
    }

    /**
     * onConfirmed runs exactly once on every path. When the repository is not ready it runs
     * directly, with no resolve.
     */
    public void execute(@NotNull Runnable onConfirmed, @NotNull DialogHost shell) {
        if (!repositoryAccess.isReady()) {
            onConfirmed.run();
            return;
        }

        // Initialization runs before the resolve command is executed.
        Bootstrap.ensureInitialized();
        // --- perform the real mark-resolved command
        CommandExecution.execute(repositoryAccess, new ResolveConflictsOperation(Collections.singletonList(targetFile), Depth.EMPTY, SVNConflictChoice.MERGED, repositoryAccess.getWorkingCopy()), ViewSpec.create("Mark Resolved"));
        onConfirmed.run();
    }
}
