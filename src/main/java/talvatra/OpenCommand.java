package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Command "open": opens the selected files and directories with the external tools that match
 * their names, no more at once than the open settings allow.
 */
public final class OpenCommand implements ActionHandler {
    private final AppContext context;
    private final ActionSettingsBundle settings;

    public OpenCommand(AppContext context, KeyedActionRegistry actions, ActionSettingsBundle settings) {
        this.context = context;
        this.settings = settings;
    }

    public AutoRunMode getState(StatusCache status) {
        final int count = status.getPaths().size();
        // Disabled without a selection and when more paths are selected than the open settings
        // allow at once.
        if (count == 0 || count > settings.getOpen().getMaximumNumberOfFilesToOpenAtOnce()) {
            return AutoRunMode.NO;
        }
        return AutoRunMode.DEFAULT;
    }

    public void execute(StatusCache status, CommandSession session, CompletionListener listener, WorkingCopyProject project, Logger3 log) {
        for (Iterator it = status.getPaths().iterator(); it.hasNext();) {
            final File file = (File) it.next();
            // The tool depends on the name and on whether the path is a file or a directory.
            final ExternalToolDefinition tool = context.getCommitState().findTool(file.getName(), file.isFile());
            if (tool == null) {
                log.warn("No tool found to open " + file);
                // A path without a tool is skipped; the remaining paths still open.
                continue;
            }
            final HashMap values = new HashMap();
            ExternalToolDefinition.FILE_PATH.putInto(file.getAbsolutePath(), values);
            // toASCIIString percent-encodes characters outside ASCII.
            ExternalToolDefinition.FILE_URI.putInto(file.toURI().toASCIIString(), values);
            tool.getFileStarter().runCommand(values, false, "Open", session.getHost(), context.getEventBus());
        }
    }
}
