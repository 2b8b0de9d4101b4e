/*
 * Runs an external tool with a prepared argument map. It lets the tool's file starter resolve the
 * output file from the arguments, then hands both to ExternalToolAction.runTool and returns null.
 */
package talvatra;

import java.io.File;
import java.util.Map;

class ToolRunner implements Command {
    final Map arguments;
    final ExternalToolAction owner;

    ToolRunner(final ExternalToolAction owner, final Map arguments) {
        this.owner = owner;
        this.arguments = arguments;
    }

    public ResourceConsumer run(Repository repository, ProgressLog progressLog, ApplyOptions parameters) {
        final File outputFiles = owner.tool.getFileStarter().resolveFile(arguments);
        owner.runTool(arguments, outputFiles);
        return null;
    }
}
