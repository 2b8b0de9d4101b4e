/*
 * Backend built on the java.nio WatchService, which reports changes for single directories only.
 * Every directory of a watched tree is therefore registered, and directories created later are
 * registered as their create events arrive. keyToPath pairs each WatchKey with its absolute
 * directory; keyToPath, pendingLocks and watchedFiles are shared between callers and the polling
 * thread and are touched only under lock. To pause, addLock creates a file in a private watched
 * temp directory. When waitForPendingChanges sees that file appear, it returns the matching
 * ManualEvent with the batch instead of a file event.
 */
package com.miratra.sc.filemonitor;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talvatra.BidirectionalMap;
import talvatra.Depth;
import talvatra.Diagnostics;
import talvatra.FileUtils2;
import talvatra.Logger3;
import talvatra.LoggerFactory3;
import talvatra.ManualEvent;
import talvatra.Pair;
import talvatra.PathPattern;
import talvatra.Supplier;
import talvatra.SystemProperties;
import talvatra.TextUtil;

public final class ScFileMonitorJava7Worker implements MonitorBackend {

  static final Logger3 LOG = LoggerFactory3.getLogger("sc.filemonitor");
  static final WatchEvent.Kind[] WATCH_KINDS = new WatchEvent.Kind[]{StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY};

  /**
   * Returns null when the watch service or the temp directory cannot be set up, which makes
   * FileMonitor inactive.
   */
  public static MonitorBackend create() {
    try {
      return new ScFileMonitorJava7Worker();
    } catch (IOException e) {
      LOG.error(e.getMessage(), e);
      return null;
    }
  }

  public ScFileMonitorJava7Worker() throws IOException {
    watchService = FileSystems.getDefault().newWatchService();
    // A unique temp file name is reserved, then replaced by a directory of that name, which is
    // watched for lock files.
    tempDirectory = File.createTempFile("com.miratra.sc.filemonitor", null).toPath();
    FileUtils2.forceDelete(tempDirectory.toFile());
    FileUtils2.forceMkdir(tempDirectory.toFile());
    watchTree(tempDirectory);
  }

  /**
   * The depth supplier is not used, and the result is true whenever watchTree returns; a walk
   * failure escapes as an undeclared IOException.
   */
  public boolean watch(File file, Supplier supplier) {
    synchronized (lock) {
      watchedFiles.add(file);
    }
    watchTree(file.toPath());
    return true;
  }

  public void unwatch(File file) {
    synchronized (lock) {
      watchedFiles.remove(file);
    }

    try {
      // The walk finds only directories that still exist under the path, so only their keys are
      // cancelled here.
      Files.walkFileTree(file.toPath().toAbsolutePath(), new TolerantFileVisitor() {

        public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) {
          Diagnostics.assertTrue(path.isAbsolute());
          final WatchKey key;
          synchronized (lock) {
            key = (WatchKey)keyToPath.removeByValue(path);
          }
          if(key != null) {
            key.cancel();
          }
          return FileVisitResult.CONTINUE;
        }
      });
    } catch (IOException e) {
      LOG.warn(e.getMessage());
    }
  }

  public void addLock(ManualEvent event) throws IOException {
    synchronized (lock) {
      final File lockFile = File.createTempFile("lock", null, tempDirectory.toFile());
      pendingLocks.put(lockFile.toPath(), event);
    }
  }

  /**
   * Polls without blocking; once no key is ready, it sleeps 100 ms and returns the events and
   * locks gathered so far, and both may be empty.
   */
  public Pair waitForPendingChanges() {
    final Set locks = new HashSet();
    final List events = new ArrayList();
    while (true) {
      final WatchKey watchKey = watchService.poll();
      if(watchKey == null) {
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          ;
        }
        return new Pair(events, locks);
      }
      final Path dir;
      synchronized (lock) {
        dir = (Path)keyToPath.get(watchKey);
      }
      if(dir == null) {
        continue;
      }
      Diagnostics.assertTrue(dir.isAbsolute());
      final List watchEvents = watchKey.pollEvents();
      final List changedFiles = new ArrayList(watchEvents.size());
      final Set newDirs = new HashSet();
      for(Object o : watchEvents) {
        final WatchEvent watchEvent = (WatchEvent)o;
        final WatchEvent.Kind kind = watchEvent.kind();
        // On overflow, every pending lock is released, and a single recursive event on this key's
        // directory replaces all events gathered in this call, so the whole directory is reported
        // as changed.
        if(kind == StandardWatchEventKinds.OVERFLOW) {
          LOG.warn("FileMonitor overflow; everything is considered as dirty.");
          synchronized (lock) {
            locks.addAll(pendingLocks.values());
            pendingLocks.clear();
            if(!watchKey.reset()) {
              keyToPath.remove(watchKey);
            }
            return new Pair(Collections.singleton(new FileEvent(dir.toFile(), Depth.INFINITY)), locks);
          }
        }
        final Path filePath = dir.resolve((Path)watchEvent.context());
        if(!isExcluded(filePath)) {
          changedFiles.add(filePath);
          // A new directory is registered together with its whole subtree, without following
          // symbolic links, and is reported as a recursive event so its contents count as changed
          // too.
          if(kind == StandardWatchEventKinds.ENTRY_CREATE && Files.isDirectory(filePath, new LinkOption[]{LinkOption.NOFOLLOW_LINKS})) {
            try {
              watchTree(filePath);
            } catch (Exception e) {
              LOG.warn(e.getMessage());
            }
            newDirs.add(filePath);
          }
        } else if(LOG.isTraceEnabled()) {
          LOG.trace((new StringBuilder()).append("Ignoring modification in ").append(filePath).toString());
        }
      }

      synchronized (lock) {
        final Iterator i = changedFiles.iterator();
        do {
          if(!i.hasNext()) {
            break;
          }

          final Path path = (Path)i.next();
          // Events for lock files become signals instead of file events; any other change inside
          // the temp directory, or to the directory itself, is not reported.
          final ManualEvent event = (ManualEvent)pendingLocks.remove(path);
          if(event != null) {
            locks.add(event);
          } else if(!path.getParent().equals(tempDirectory) && !path.equals(tempDirectory)) {
            events.add(new FileEvent(path.toFile(), newDirs.contains(path) ? Depth.INFINITY : Depth.EMPTY));
          }
        } while (true);
      }
      // reset re-arms the key for further events; false means the key is no longer valid, so its
      // mapping is dropped.
      if(!watchKey.reset()) {
        synchronized (lock) {
          keyToPath.remove(watchKey);
        }
      }
    }
  }

  /**
   * Tests the full path string against each pattern taken from the filemonitor.exclude property.
   */
  private boolean isExcluded(Path path) {
    if(excludes.isEmpty()) {
      return false;
    }
    Iterator i = excludes.iterator();
    do {
      if(!i.hasNext()) {
        break;
      }

      PathPattern m = (PathPattern)i.next();
      if(m.matches(path.toString())) {
        return true;
      }
    } while (true);
    return false;
  }

  /**
   * Registers every directory under root that is not excluded and not already registered, and
   * skips excluded subtrees entirely. On a walk failure it removes the registrations under root
   * again and rethrows the IOException unchecked.
   */
  private void watchTree(Path root) {
    try {
      Files.walkFileTree(root.toAbsolutePath(), new TolerantFileVisitor() {

        public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) throws IOException {
          Diagnostics.assertTrue(path.isAbsolute());
          if(isExcluded(path)) {
            if(LOG.isTraceEnabled()) {
              LOG.trace((new StringBuilder()).append("Skipping subtree ").append(path).toString());
            }
            return FileVisitResult.SKIP_SUBTREE;
          }
          synchronized (lock) {
            final WatchKey key = (WatchKey)keyToPath.getByValue(path);
            if(key == null) {
              final WatchKey newKey = path.register(watchService, WATCH_KINDS);
              keyToPath.put(newKey, path);
            }
          }
          return FileVisitResult.CONTINUE;
        }
      });
    } catch (IOException e) {
      unwatch(root.toAbsolutePath().toFile());
      throw ScFileMonitorJava7Worker.<RuntimeException>sneakyThrow(e);
    }
  }

  /**
   * The property holds patterns separated by semicolons, and each one becomes a PathPattern.
   */
  private static Set parseExcludes(String excludesValue) {
    final Set excludes = new HashSet();
    for(Iterator i = TextUtil.split(TextUtil.nullToEmpty(excludesValue), ";", false).iterator(); i.hasNext(); ) {
      final String pattern = (String)i.next();
      excludes.add(new PathPattern(pattern, false));
    }

    return excludes;
  }

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site and the cast is erased at run time, so
    // the checked exception is thrown unchanged.
    throw (T) thrown;
  }

  final Object lock = new Object();
  final WatchService watchService;
  private final Path tempDirectory;
  /**
   * Bidirectional so that a key can be found from its directory, for duplicate checks and
   * unwatching, and a directory from its key when polling.
   */
  final BidirectionalMap keyToPath = new BidirectionalMap();
  private final Set watchedFiles = new HashSet();
  /**
   * Maps each lock file path to the ManualEvent that is released when the creation of that file is
   * seen.
   */
  private final Map pendingLocks = new HashMap();
  private final Set excludes = parseExcludes(SystemProperties.getPrefixedProperty("filemonitor.exclude"));
}
