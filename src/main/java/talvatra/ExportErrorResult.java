/*
 * Result handed back when an export fails; when accepted with a dialog host, it shows the stored
 * message in a warning dialog titled "Exporting files".
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ExportErrorResult implements ResourceConsumer {
    @NotNull
    final String message;
    /**
     * Kept with the message but not read by accept.
     */
    @NotNull
    final ExportOperation exportJob;

    ExportErrorResult(@NotNull ExportOperation exportJob, @NotNull String message) {
        this.exportJob = exportJob;
        this.message = message;
    }

    public void accept(@NotNull DialogHost host) {
        DialogHelper.showWarning("Exporting files", message, null, false, host);
    }
}
