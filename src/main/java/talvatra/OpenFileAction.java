/*
 * Deferred action made by FileOpenHandler.createOpenAction. When run, it schedules a scan of its
 * file for the given project, using the handler's view, settings and context.
 */
package talvatra;

import java.io.File;

class OpenFileAction implements Runnable {
    final File file;
    final WorkingCopyProject node;
    final FileOpenHandler owner;

    OpenFileAction(FileOpenHandler owner, File file, WorkingCopyProject node) {
        this.owner = owner;
        this.file = file;
        this.node = node;
    }

    public void run() {
        ScanTask.scheduleForFile(this.file, this.node, this.owner.project, this.owner.settings, this.owner.context, this.owner.project);
    }
}
