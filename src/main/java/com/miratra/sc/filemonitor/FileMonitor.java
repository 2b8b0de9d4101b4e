/*
 * Chooses a platform backend, keeps a registry of which listeners watch which directory, and
 * delivers backend events to them on a daemon notifier thread. addWatch and removeWatch first
 * reduce each path to its nearest existing directory. They call the backend only for the first
 * listener of a directory and when its last listener leaves. The notifier thread runs
 * runNotifyLoop, which pulls event batches, passes each event to every listener whose directory it
 * touches, then signals the lock events that came with the batch; waitForChanges depends on that
 * signal. Registry access is synchronized on this object, but listeners are called outside that
 * lock.
 */
package com.miratra.sc.filemonitor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import talvatra.AssertionFailure;
import talvatra.Depth;
import talvatra.FileUtils2;
import talvatra.Logger3;
import talvatra.Logger4;
import talvatra.LoggerFactory3;
import talvatra.ManualEvent;
import talvatra.MultiMap;
import talvatra.Pair;
import talvatra.Platform2;
import talvatra.PlatformInfo;
import talvatra.Supplier;
import talvatra.SystemProperties;
import talvatra.ThreadUtils;

public final class FileMonitor {

  public static boolean isJnaAvailable() {
    return jnaAvailable;
  }

  public static FileMonitor create(File baseDir, Logger4 processLogger) {
    return createWithPrefix(baseDir, "smartgit-trigger-", processLogger);
  }

  /**
   * Returns an inactive monitor, with no backend and no notifier thread, when the monitor is
   * disabled, when no branch fits the platform, or when the chosen factory returns null, as
   * ScFileMonitorJava7Worker.create does on failure. The suspended flag only logs here; events are
   * dropped later, in runNotifyLoop.
   */
  public static FileMonitor createWithPrefix(File baseDir, String prefix, Logger4 processLogger) {
    MonitorBackend backend;
    if (!enabled) {
      backend = null;
      LOG.info("Filemonitor disabled.");
    } else if (Platform2.isWindows()) {
      if (suspended) {
        LOG.info("Filemonitor suspended.");
      }
      backend = Win32FileMonitor.create(null, processLogger, prefix);
      LOG.info("Using Win32 filemonitor");
    } else if (Platform2.isMacOS()) {
      if (suspended) {
        LOG.info("Filemonitor suspended.");
      }
      backend = MacFileMonitor.create(baseDir);
      LOG.info("Using Mac filemonitor");
    } else if (PlatformInfo.isJava7OrLater()) {
      if (suspended) {
        LOG.info("Filemonitor suspended.");
      }
      backend = ScFileMonitorJava7Worker.create();
      LOG.info("Using Java-7 filemonitor");
    } else {
      backend = null;
      LOG.info("Using no filemonitor");
    }
    return new FileMonitor(backend);
  }

  /**
   * The notifier thread is started only for a real backend; priority 10 is Thread.MAX_PRIORITY,
   * and as a daemon thread it does not keep the JVM running.
   */
  FileMonitor(MonitorBackend backend) {
    watchRegistry = MultiMap.create();
    this.backend = backend;
    if (backend != null) {
      Thread notifierThread = new NotifierThread(this, "File monitor listener notifier");
      notifierThread.setPriority(10);
      notifierThread.setDaemon(true);
      notifierThread.start();
    }
  }

  public boolean isActive() {
    return backend != null;
  }

  public synchronized boolean addWatch(File baseDir, Supplier depth, FileEventListener fileEventListener) {
    if (baseDir == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (depth == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (fileEventListener == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (!FileUtils2.isAbsolutePath(baseDir)) {
      throw new AssertionFailure((new StringBuilder()).append(baseDir.getPath()).append(" must be absolute").toString());
    }
    if (backend == null) {
      return false;
    }
    // Watches attach to the nearest existing directory: for /a/b/c.txt with /a/b present, the key
    // is /a/b; if no ancestor exists, the watch is refused.
    File adjustedFile = nearestExistingDir(baseDir);
    if (adjustedFile == null) {
      return false;
    }
    Set fileEventListeners = watchRegistry.getValues(adjustedFile);
    // The backend is asked to watch a directory only for its first listener; later listeners just
    // join the registry.
    boolean newFile = fileEventListeners.isEmpty();
    if (LOG.isDebugEnabled()) {
      LOG.debug((new StringBuilder()).append("Scheduling watch on ").append(adjustedFile).append(" (watchers=").append(fileEventListeners.size() + 1)
          .append(")").toString());
    }
    if (newFile) {
      LOG.debug((new StringBuilder()).append("Starting to watch ").append(adjustedFile).toString());
      // If the backend refuses, the listener is not registered, so the registry does not gain a
      // directory the backend refused.
      if (!backend.watch(adjustedFile, depth)) {
        LOG.debug((new StringBuilder()).append("Can't watch ").append(adjustedFile).toString());
        return false;
      }
    }
    watchRegistry.addValue(adjustedFile, fileEventListener);
    return true;
  }

  public synchronized void removeWatch(File baseDir, FileEventListener fileEventListener) throws IOException {
    if (!FileUtils2.isAbsolutePath(baseDir)) {
      throw new AssertionFailure((new StringBuilder()).append(baseDir.getPath()).append(" must be absolute").toString());
    }
    if (backend == null) {
      return;
    }
    // The listener is found only if the path reduces to the same directory it reduced to in
    // addWatch; otherwise the call returns without effect.
    File adjustedFile = nearestExistingDir(baseDir);
    Set fileEventListeners = watchRegistry.getValues(adjustedFile);
    boolean removed = watchRegistry.removeValue(adjustedFile, fileEventListener);
    if (!removed) {
      return;
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug((new StringBuilder()).append("Unscheduling watch on ").append(adjustedFile).append(" (watchers=").append(fileEventListeners.size())
          .append(")").toString());
    }
    // When the last listener leaves, the key is dropped and the backend stops watching that
    // directory, which mirrors the first-listener rule in addWatch.
    if (watchRegistry.getValues(adjustedFile).isEmpty()) {
      LOG.debug((new StringBuilder()).append("Stopping to watch ").append(adjustedFile).toString());
      watchRegistry.removeKey(adjustedFile);
      backend.unwatch(adjustedFile);
    }
  }

  public synchronized void removeAllWatches(FileEventListener fileEventListener) throws IOException {
    // Iterates over a copy of the keys because removeWatch may remove keys from the registry
    // during the loop.
    final Iterator iterator = (new HashSet(watchRegistry.keys())).iterator();
    do {
      if (!iterator.hasNext()) {
        break;
      }
      final File watchedFile = (File)iterator.next();
      removeWatch(watchedFile, fileEventListener);
    } while (true);
  }

  public boolean waitForChanges() throws IOException {
    if (backend == null) {
      return false;
    }
    // The notifier loop signals this event after dispatching the batch in which the backend
    // reports it, so a true result means that batch was delivered; after 2000 ms without a signal
    // the result is false.
    final ManualEvent lockEvent = new ManualEvent(false);
    backend.addLock(lockEvent);
    if (!lockEvent.awaitTimeout(2000)) {
      LOG.warn("Pausing waitForChanges did not work.");
      return false;
    } else {
      return true;
    }
  }

  /**
   * Runs on the notifier thread and exits only when the backend field is null; each pass takes one
   * batch of file events plus lock events from the backend.
   */
  final void runNotifyLoop() {
    do {
      MonitorBackend workingBackend;
      synchronized (this) {
        if (backend == null) {
          break;
        }
        workingBackend = backend;
      }
      Pair pendingChanges;
      try {
        // the backend may rethrow an IOException without declaring it
        if (false) {
          throw (IOException)null;
        }
        pendingChanges = workingBackend.waitForPendingChanges();
      } catch (IOException e) {
        LOG.error(e.getMessage());
        ThreadUtils.sleepSeconds(1D);
        continue;
      }
      if (pendingChanges == null) {
        LOG.debug("waitForPendingChanges didn't return results.");
        ThreadUtils.sleepSeconds(1D);
        continue;
      }
      Collection events = (Collection)pendingChanges.getFirst();
      Set locks = (Set)pendingChanges.getSecond();
      if (LOG.isDebugEnabled()) {
        LOG.debug("waitForPendingChanges results:");
        LOG.debug((new StringBuilder()).append("  ").append(events).toString());
        LOG.debug((new StringBuilder()).append("  ").append(locks).toString());
      }
      try {
        // A continue inside this try still runs the finally block, so lock events are signaled
        // even for empty or suspended batches.
        if (events.isEmpty()) {
          continue;
        }
        if (suspended) {
          if (LOG.isDebugEnabled()) {
            LOG.info((new StringBuilder()).append("Ignoring events ").append(events).toString());
          }
          continue;
        }
        FileEvent event;
        for (Iterator foo = events.iterator(); foo.hasNext(); dispatchEvent(event)) {
          event = (FileEvent)foo.next();
        }
      } finally {
        ManualEvent event2;
        for (Iterator lockIterator = locks.iterator(); lockIterator.hasNext(); event2.signal()) {
          event2 = (ManualEvent)lockIterator.next();
        }
      }
      Thread.yield();
    } while (true);
  }

  /**
   * Matching is a case-insensitive string prefix test in both directions. Example: an event on
   * /Repo/src/A.java reaches listeners of /repo unchanged. A recursive event on /repo reaches
   * listeners of /repo/sub as a new recursive event on /repo/sub, while a non-recursive event on
   * /repo does not reach them.
   */
  private void dispatchEvent(FileEvent event) {
    File file = event.getFile();
    if (!FileUtils2.isAbsolutePath(file)) {
      throw new AssertionFailure((new StringBuilder()).append(file.getPath()).append(" must be absolute").toString());
    }
    LOG.debug((new StringBuilder()).append("file change event for ").append(file).toString());
    List watchedFiles;
    synchronized (this) {
      // Keys and listeners are copied under the lock so listeners run without holding this monitor
      // and may add or remove watches.
      watchedFiles = new ArrayList(watchRegistry.keys());
    }
    String eventPath = file.getPath().toLowerCase();
    for (Iterator apo = watchedFiles.iterator(); apo.hasNext(); ) {
      final File watchedFile = (File)apo.next();
      String watchedPath = watchedFile.getPath().toLowerCase();
      FileEvent adjustedEvent;
      if (eventPath.startsWith(watchedPath)) {
        adjustedEvent = event;
      } else if (watchedPath.startsWith(eventPath) && event.getKind() == Depth.INFINITY) {
        adjustedEvent = new FileEvent(watchedFile, Depth.INFINITY);
      } else {
        continue;
      }
      List currentWatchers;
      synchronized (this) {
        currentWatchers = new ArrayList(watchRegistry.getValues(watchedFile));
      }
      for (Iterator fileEventListener = currentWatchers.iterator(); fileEventListener.hasNext();) {
        FileEventListener listener = (FileEventListener)fileEventListener.next();
        listener.onFileEvent(adjustedEvent);
      }
    }
  }

  /**
   * A path that is not a directory first steps to its parent, then climbs until it reaches an
   * existing ancestor or null; with only /a existing, /a/b/new/x.txt gives /a.
   */
  private static File nearestExistingDir(File baseDir) {
    File adjustedFile;
    adjustedFile = baseDir;
    if (!adjustedFile.isDirectory())
      adjustedFile = adjustedFile.getParentFile();
    do {
      if (adjustedFile == null || adjustedFile.exists())
        break;
      adjustedFile = adjustedFile.getParentFile();
    } while (true);
    return adjustedFile;
  }

  private static final Logger3 LOG = LoggerFactory3.getLogger("sc.file.monitor");
  private static final boolean jnaAvailable;
  private static final boolean enabled;
  private static final boolean suspended;
  private MonitorBackend backend;
  /**
   * Maps each watched directory to the set of listeners registered for it.
   */
  private final MultiMap watchRegistry;

  static {
    // JNA counts as present only if the platform check has not disabled it and its Library class
    // loads from this class's loader or the system loader.
    boolean hasJna;
    if (Platform2.isJnaDisabled()) {
      hasJna = false;
    } else {
      try {
        ClassLoader cl = com.miratra.sc.filemonitor.FileMonitor.class.getClassLoader();
        if (cl == null) {
          cl = ClassLoader.getSystemClassLoader();
        }
        hasJna = cl != null && cl.loadClass("com.sun.jna.Library") != null;
      } catch (ClassNotFoundException e) {
        hasJna = false;
      }
    }
    if (!hasJna) {
      LOG.warn("JNA not present.");
    }
    jnaAvailable = hasJna;
    // Both flags come from prefixed system properties: the monitor is enabled unless the property
    // says otherwise, and not suspended unless the property is set.
    enabled = SystemProperties.getPrefixedBoolean("filemonitor.enabled", true);
    suspended = SystemProperties.getPrefixedBoolean("filemonitor.suspended", false);
  }
}
