/*
 * Offers the "log" shell command. register adds it to the command server under the label "Log"
 * plus ellipsis. getState decides from the status cache whether the command is available. execute
 * builds a LogContext from the command session and the stored WorkspaceContext, maps the selection
 * to a repository location, and hands a LogOperation to the session to run in a view titled "Log".
 */
package talvatra;

import java.io.File;
import java.util.List;

public final class LogCommand implements ActionHandler {
    private final WorkspaceContext workspaceContext;

    public static void register(ShellCommandServer toolList, WorkspaceContext workspaceContext) {
        toolList.registerCommand("log", new LogCommand(workspaceContext), UiStrings2.appendEllipsis("Log"), "Query");
    }

    private LogCommand(WorkspaceContext workspaceContext) {
        this.workspaceContext = workspaceContext;
    }

    /**
     * Returns NO when nothing is selected, when the cache reports no single file, or when any
     * selected file's state lies in neither LogOperation filter set. Only a selection that passes
     * all three checks gets DEFAULT.
     */
    @Override
    public AutoRunMode getState(StatusCache cache) {
        if (cache.getPaths().isEmpty()) {
            return AutoRunMode.NO;
        }
        if (cache.getSingleFile() == null) {
            return AutoRunMode.NO;
        }
        for (File file : (List<File>) cache.getPaths()) {
            if (!cache.getFileState(file).isInSets(LogOperation.defaultPropertiesFilter, LogOperation.allPropertiesFilter)) {
                return AutoRunMode.NO;
            }
        }
        return AutoRunMode.DEFAULT;
    }

    @Override
    public void execute(StatusCache fileStatusCache, CommandSession context, CompletionListener callback, WorkingCopyProject project, Logger3 logger) {
        DialogHost windowSource = context.getDialogHost();
        LogContext logContext = LogContext.createWithSource(context, this.workspaceContext.getRepositoryProfile(), context, ChangeDetector.NONE, context.getLogHost(), context.createLogSettings(context), context.getDialogFactory(), this.workspaceContext.getContextProvider(), context, this.workspaceContext.getTextPanelFactory());
        TaskFactory logRunner;
        RepositoryLocation repositoryPath;
        // Only the first mapped path is logged; a mixed selection fails the files-only
        // check.
        if (fileStatusCache.hasOnlyDirectories()) {
            repositoryPath = ((ChangePath) fileStatusCache.mapPaths(context.getPathMapper()).get(0)).getLocation();
            // Directory selections pass true to TaskFactory; the file branch below passes false.
            logRunner = new TaskFactory(true, repositoryPath);
        } else {
            // A selection that is neither all directories nor all files fails here, before any
            // mapping.
            Diagnostics.check(fileStatusCache.hasOnlyFiles());
            repositoryPath = ((ChangePath) fileStatusCache.mapPaths(context.getPathMapper()).get(0)).getLocation();
            logRunner = new TaskFactory(false, repositoryPath);
        }
        LogOperation operation = new LogOperation(repositoryPath, logRunner, windowSource, logContext);
        context.runCommand(new CommandFactoryAdapter(operation), ViewSpec.create("Log"));
    }
}
