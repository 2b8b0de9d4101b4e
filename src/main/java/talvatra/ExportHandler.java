package talvatra;

import java.io.File;
import java.util.Collections;

/**
 * External tool command "export": exports the selected working copy directory's repository
 * location to a directory chosen in the export dialog.
 */
final class ExportHandler implements ActionHandler {
    /**
     * Available only for a single versioned directory.
     */
    public AutoRunMode getState(StatusCache cache) {
        final File directory = cache.getSingleFile();
        if (directory == null || !cache.hasOnlyDirectories()) {
            return AutoRunMode.NO;
        }
        // DEFAULT only when the one selected directory is in the PERSISTENT set.
        return cache.getFileState(directory).isInSets(StatusCategory.PERSISTENT, Collections.emptySet()) ? AutoRunMode.DEFAULT : AutoRunMode.NO;
    }

    public void execute(StatusCache cache, CommandSession session, CompletionListener listener, WorkingCopyProject project, Logger3 log) {
        final File directory = cache.getSingleFile();
        // Without repository info for the directory, the command does nothing.
        final RepositoryUrl url = cache.getEntryInfo(directory);
        if (url == null) {
            return;
        }

        final ExportDialog dialog = (ExportDialog) new ExportTargetPrompt(directory, session).getHandle();
        // A null handle means the dialog was cancelled.
        if (dialog == null) {
            return;
        }

        // The same URL is used for both sides of the pair; the export goes to full depth, keeps
        // line endings as they are, and takes keyword expansion from the dialog.
        new SvnExportOperation(new PathPair(url, url), null, dialog.getTargetFile(), Depth.INFINITY, EolStyle.AS_IS, dialog.isExpandKeywords()).runWithContext(session);
    }
}
