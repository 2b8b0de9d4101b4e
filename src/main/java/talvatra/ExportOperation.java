/*
 * Runs one export as a task: it collects the files from the source into the writer, then lets the
 * writer produce the zip or directory output. An IOException is logged and turned into an
 * ExportErrorResult for the caller to show, while an abort ends the task quietly. A null return
 * means the export finished or was aborted.
 */
package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ExportOperation implements TaskRunner2 {
    private static final Logger3 LOG = LoggerFactory3.getLogger("sm.action.export");

    @NotNull
    private final ExportWriter exporter;
    @NotNull
    private final BackupFileSource source;

    public ExportOperation(@NotNull ExportWriter exporter, @NotNull BackupFileSource source) {
        this.exporter = exporter;
        this.source = source;
    }

    @Nullable
    public ResourceConsumer execute(@NotNull ProgressLog log, @NotNull ApplyOptions options) {
        try {
            // Set first so the user can stop the export while files are still being collected.
            options.setAbortable(true);
            log.setStatus(ExportBackupMessages.searchingFilesStatus());
            exporter.addFiles(source);

            log.setStatus(ExportBackupMessages.exportingStatus());
            // The writer gets only a sub-range of the progress log.
            exporter.export(RevisionRangeFactory.subProgress(log, 1, 10, 10), options);
        }
        catch (IOException e) {
            LOG.error("", e);
            // Long exception messages are wrapped by TextWrapper before they go into the warning
            // dialog.
            final TextWrapper util = new TextWrapper(40, 50, 60);
            return new ExportErrorResult(this, util.wrap("An I/O-error occurred.\n\nDetails:\n" + e.getMessage()));
        } catch (Preconditions ignored) {
            // export was aborted
        }
        return null;
    }
}
