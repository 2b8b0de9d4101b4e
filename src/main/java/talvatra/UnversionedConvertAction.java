/*
 * Command factory that makes a directory tree unversioned by deleting every working-copy admin
 * directory under the target. It then registers the target with the progress monitor.
 */
package talvatra;

import java.io.File;
import java.util.List;

final class UnversionedConvertAction implements CommandFactory {
    private final RepositoryLocation target;

    public UnversionedConvertAction(RepositoryLocation target) {
        this.target = target;
    }


    public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor progressMonitor, ProgressLog progressLog, ApplyOptions applyOptions) {
        log.info("Converting to unversioned " + target);
        removeMetadata(target.toFile());
        progressMonitor.addTarget(target);
        return null;
    }

    private void removeMetadata(File file) {
        // Only subdirectories are examined. A child equal to the admin directory is deleted with
        // all its content, and every other subdirectory is searched the same way, so the target's
        // own admin directory and each nested one are removed.
        for (final File file2 : (List<File>) FileUtils2.listFiles(file)) {
            if (!file2.isDirectory()) {
                continue;
            }
            final File file3 = new File(file, WorkingCopy.ADMIN_DIR);
            if (file2.equals(file3)) {
                FileUtils2.deleteRecursively(file3);
            } else {
                removeMetadata(file2);
            }
        }
    }
}
