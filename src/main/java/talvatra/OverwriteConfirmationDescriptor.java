/*
 * Task that builds the overwrite question for one existing target file; DirectoryExporter reads
 * the chosen button code through getResultCode. createHandle makes the dialog with the exporter's
 * parent shell, so the prompt belongs to the export's window.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

class OverwriteConfirmationDescriptor extends BlockingResultTask {
    final DirectoryExporter exporter;
    final File targetFile;

    OverwriteConfirmationDescriptor(DirectoryExporter exporter, File targetFile) {
        this.exporter = exporter;
        this.targetFile = targetFile;
    }

    @Override
    @NotNull
    protected ShellDialog createHandle() {

        // The short question names the file, while the detail text shows its absolute path.
        return new OverwriteConfirmationDialog(
                        this,
                        MessageDialogBase.QUESTION,
                        ExportBackupMessages.exportTitle(),
                        ExportBackupMessages.overwriteQuestion(targetFile),
                        ExportBackupMessages.overwriteDialogMessage(targetFile),
                        exporter.parentShell);
    }
}
