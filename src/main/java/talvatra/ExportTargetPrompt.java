package talvatra;

import java.io.File;

/**
 * Asks on the SWT thread for the directory an export goes to, and waits for the answer.
 */
class ExportTargetPrompt extends BlockingResultTask {
    final File directory;
    final CommandSession session;

    ExportTargetPrompt(File directory, CommandSession session) {
        this.directory = directory;
        this.session = session;
    }

    /**
     * The dialog gets only the directory's name, not its path, and is owned by the session's host.
     */
    protected ShellDialog createHandle() {
        return new ExportDialog(directory.getName(), session.getHost());
    }
}
