package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shutdown hook that closes the directory's lock file and then deletes the directory.
 */
final class TempDirWiper extends Thread {
    private final OutputStream lock;
    private final File dir;

    TempDirWiper(String name, OutputStream lock, File dir) {
        super(name);
        this.lock = lock;
        this.dir = dir;
    }

    public void run() {
        try {
            // The lock is closed before deleting, since an open file can block deletion on some
            // platforms. A close failure is ignored so the directory is still deleted.
            lock.close();
        }
        catch (IOException ignored) {
        }
        FileUtils2.deleteRecursively(dir);
    }
}
