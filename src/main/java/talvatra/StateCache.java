/*
 * Caches state maps per scanned directory and drops them when files change or time passes. Each
 * entry is stored under its scan root along with a provider file, which may also be watched
 * through the FileMonitor. A file event evicts the entries keyed by the changed file and by its
 * parent. A repeating five-second timer, started by lookups, evicts entries older than ten seconds
 * and is cancelled when the cache empties.
 */
package talvatra;

import com.miratra.sc.filemonitor.FileEvent;
import com.miratra.sc.filemonitor.FileEventListener;
import com.miratra.sc.filemonitor.FileMonitor;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class StateCache implements FileEventListener {

  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.server");

  private final FileMonitor monitor;
  private final Map/*<File - scan root, CachedStates states>*/ cache = new HashMap();
  private final DelayedAction expiryTimer = new ExpiryTimer(this, true);

  public StateCache(FileMonitor monitor) {
    expiryTimer.setDelay(5000L);
    this.monitor = monitor;
  }

  /**
   * Eviction goes by scan-root key, so an event clears only the entries for the changed file and
   * its direct parent.
   */
  public synchronized void onFileEvent(FileEvent event) {
    File file = event.getFile();

    unwatch(Collections.singleton(file));
    if (file.getParentFile() != null) {
      unwatch(Collections.singleton(file.getParentFile()));
    }
  }

  public synchronized Map getStates(File root) {
    if (root == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    CachedStates states = (CachedStates) cache.get(root);
    // Every lookup, hit or miss, starts the expiry timer.
    expiryTimer.start();

    return states != null ? states.getStates() : null;
  }

  public synchronized void putStates(File root, Map states, File stateProvider, boolean watchStateProvider) {
    if (root == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (states == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (stateProvider == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }

    if (watchStateProvider) {
      // The monitor watches the provider through a StateFileProvider that points at its
      // administrative folder.
      Supplier supplier = new StateFileProvider(this, stateProvider);
      monitor.addWatch(stateProvider, supplier, this);
    }

    CachedStates cached = new CachedStates(states, System.currentTimeMillis(), stateProvider);
    cache.put(root, cached);
  }

  final synchronized void expire() {
    // Example: at time 60000 the cutoff is 50000, so entries stored before then are evicted.
    long before = System.currentTimeMillis() - 10 * 1000;
    Set unwatch = new HashSet();

    // Iterates over a copy of the keys because unwatch removes entries from the map.
    Set roots = new HashSet(cache.keySet());
    for (Iterator iterator = roots.iterator(); iterator.hasNext(); ) {
      File file = (File) iterator.next();

      CachedStates states = (CachedStates) cache.get(file);
      if (states.getTimestamp() < before) {
        unwatch.add(file);
      }
    }

    unwatch(unwatch);
  }

  private void unwatch(Set watches) {
    for (Iterator iterator = watches.iterator(); iterator.hasNext(); ) {
      File file = (File) iterator.next();

      CachedStates cached = (CachedStates) cache.remove(file);
      if (cached != null) {
        try {
          // If removing the watch fails, the error is logged and the entry stays evicted.
          monitor.removeWatch(cached.getFile(), this);
        } catch (IOException e1) {
          log.error(e1, e1);
        }
      }
    }

    if (cache.isEmpty()) {
      expiryTimer.cancel();
    }
  }
}
