/*
 * Runs an external tool over several selected files. It writes their absolute paths to a temporary
 * file, one per line in UTF-8, and passes that file's path as the selection file parameter.
 */
package talvatra;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class FileListToolRunner implements Command {
    final Collection selection;
    final ExternalToolAction owner;

    FileListToolRunner(final ExternalToolAction owner, final Collection selection) {
        this.owner = owner;
        this.selection = selection;
    }

    public ResourceConsumer run(Repository repository, ProgressLog progressLog, ApplyOptions options) {
        final File selectedFiles;
        try {
            selectedFiles = TempFiles.createTempFile("tool", "", "filelist");
            final BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(selectedFiles),
                            "UTF-8")
            );
            // The writer is closed in finally, so the file is released even when a write fails.
            // Any IOException becomes a CommandException, and the tool is not started.
            try {
                for (Iterator filesIt = selection.iterator(); filesIt.hasNext();) {
                    // Every element of the selection must be an AbstractStatus, or the cast
                    // throws.
                    final AbstractStatus file = (AbstractStatus) filesIt.next();
                    final File nativeFile = file.getNode().toFile();
                    writer.write(nativeFile.getAbsolutePath());
                    writer.newLine();
                }
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Bootstrap.ensureInitialized();
            throw new CommandException();
        }

        final Map parameters = new HashMap();
        ExternalToolAction.SELECTION_FILE_PARAMETER.putInto(selectedFiles.getAbsolutePath(), parameters);
        // With exactly one file, the path, URI and encoding parameters are added as well, so a
        // tool that uses both kinds of parameter still gets values.
        if (selection.size() == 1) {
            owner.addPathArguments(((AbstractStatus) selection.iterator().next()).getNode(), parameters);
        }

        final File outputFiles = owner.tool.getFileStarter().resolveFile(parameters);
        owner.runTool(parameters, outputFiles);
        return null;
    }
}
