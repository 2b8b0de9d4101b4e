package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

/**
 * File locks held by this process until it ends.
 */
public final class FileLocks {
    /**
     * Keys are absolute files; entries are never removed, so each lock and its open file stay
     * held.
     */
    private static final Map locks = new HashMap();

    /**
     * Returns false when another process holds the lock; a lock this process already holds counts as
     * acquired.
     */
    public static synchronized boolean acquire(final File file, final boolean shared) throws IOException {
        final File key = file.getAbsoluteFile();
        // An entry already in the map gives true, whatever shared is asked for now.
        if (locks.containsKey(key)) {
            return true;
        }

        final RandomAccessFile access = new RandomAccessFile(key, "rw");
        final FileLock lock;
        try {
            lock = access.getChannel().tryLock(0L, Long.MAX_VALUE, shared);
        }
        catch (OverlappingFileLockException e) {
            access.close();
            return false;
        }

        if (lock == null) {
            access.close();
            return false;
        }

        locks.put(key, lock);
        return true;
    }

    private FileLocks() {
    }
}
