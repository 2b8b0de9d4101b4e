/*
 * Runs change detection for one file: it wraps the file as a PathEntry at default depth and passes
 * it, with the stored ChangeDetector, to ChangeBatch.detectAndDispatch.
 */
package talvatra;

import java.io.File;

class FileOpenRunnable implements Runnable {
    final ChangeDetector callback;
    final File file;
    final CompareStartTask parent;

    FileOpenRunnable(final CompareStartTask task, final ChangeDetector detector, final File file) {
        this.parent = task;
        this.callback = detector;
        this.file = file;
    }

    public void run() {
        ChangeBatch.detectAndDispatch(this.callback, new PathEntry(this.file, Depth.DEFAULT));
    }
}
