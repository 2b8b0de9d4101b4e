/*
 * When run, hands one file, which may be null, to the workspace's file callback, so that the call
 * can be moved onto another thread.
 */
package talvatra;

import java.io.File;

class FileOpenTask implements Runnable {
    final File file;
    final WorkspaceContext context;

    FileOpenTask(WorkspaceContext workspace, File file) {
        this.context = workspace;
        this.file = file;
    }

    public void run() {
        this.context.fileCallback.accept(this.file);
    }
}
