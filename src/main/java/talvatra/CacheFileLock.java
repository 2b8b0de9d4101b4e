/*
 * Takes an exclusive file lock on a cache file so that only one process uses the cache at a time.
 * acquire returns null when the prefixed system property "logcache.lock" is "false" or "off". On
 * success, acquire registers the returned object as a JVM shutdown hook, and its run method calls
 * release. release frees the lock, closes the file and deletes it. Any failure to get the lock
 * ends in a single IOException.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import org.jetbrains.annotations.Nullable;

class CacheFileLock extends Thread {
  private final File file;
  private final RandomAccessFile lockFile;
  private final FileLock fileLock;
  private final Logger3 log;

  @Nullable
  public static CacheFileLock acquire(final File file, final CacheLogger cacheLogger) throws IOException {
    Logger3 lockLog = cacheLogger.getLogger("lock");

    String property = SystemProperties.getPrefixedProperty("logcache.lock");
    // The comparison ignores case, and an unset property leaves locking on.
    if (property != null && (property.equalsIgnoreCase("false") || property.equalsIgnoreCase("off"))) {
      lockLog.error("Lock disabled by VM option");
      return null;
    }

    Diagnostics.checkNotNull(file);

    try {
      RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
      // tryLock does not block; it returns null when another process already holds an overlapping
      // lock.
      FileLock lock = randomAccessFile.getChannel().tryLock();
      if (lock != null) {
        final CacheFileLock cacheFileLock = new CacheFileLock(file, randomAccessFile, lock, lockLog);
        Runtime.getRuntime().addShutdownHook(cacheFileLock);
        return cacheFileLock;
      } else {
        lockLog.error("Could not lock " + file.getAbsolutePath());
      }
    } catch (FileNotFoundException e) {
      lockLog.error(e);
    } catch (IOException e) {
      lockLog.error(e);
    }

    // The null-lock branch and both catch blocks all fall through to here, so callers see one
    // IOException whatever went wrong.
    throw new IOException("Could not obtain lock for cache at " + file);
  }

  private CacheFileLock(final File file, final RandomAccessFile lockFile, final FileLock fileLock, final Logger3 log) {
    this.file = file;
    this.lockFile = lockFile;
    this.fileLock = fileLock;
    this.log = log;
  }

  @Override
  public void run() {
    release();
  }

  public boolean release() {
    // The check skips releasing a lock that is already invalid, for example after an earlier
    // release.
    if (fileLock.isValid()) {
      try {
        fileLock.release();
      } catch (IOException e) {
        log.error(e);
      }
    }

    try {
      lockFile.close();
    } catch (IOException e) {
      log.error(e);
    }

    // Returns false when the file could not be deleted, including when it is already gone.
    return file.delete();
  }
}
