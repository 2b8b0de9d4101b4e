package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

/**
 * Exclusive locks on files, held until the process ends. They tell processes of the same user apart
 * that use the same files.
 */
public final class LockFiles {
  /**
   * Each lock, and with it its open channel, stays here for the life of the process; entries are
   * never removed.
   */
  private static final Map locks = new HashMap();

  private LockFiles() {
  }

  /**
   * Locks the file, creating it if needed. Without wait, a lock held by another process gives false
   * at once. A lock this process already holds gives true.
   */
  public static synchronized boolean tryLock(File file, boolean wait) {
    // The absolute file is the key, so relative and absolute forms of one path share an entry.
    final File key = file.getAbsoluteFile();
    if (locks.containsKey(key)) {
      return true;
    }
    try {
      final FileChannel channel = new RandomAccessFile(key, "rw").getChannel();
      FileLock lock;
      try {
        lock = wait ? channel.lock() : channel.tryLock();
      } catch (OverlappingFileLockException e) {
        lock = null;
      }
      if (lock == null) {
        // Without a lock the channel would only hold the file open, so it is closed here.
        channel.close();
        return false;
      }
      locks.put(key, lock);
      return true;
    } catch (IOException e) {
      LoggerFactory3.getLogger("talvatra.lock").warn("Could not lock " + key + ": " + e.getMessage());
      return false;
    }
  }
}
