/*
 * Background worker that scans working-copy directories and writes their statuses into a shared
 * StatusStore. Callers enqueue ScanTargets into the last of five queues. Each time the
 * RefreshTimer fires, every target moves one queue closer to queue 0, and work() blocks until
 * queue 0 has a target and then refreshes it. A target that a running or queued target already
 * covers is rejected, and a new target drops the queued ones it covers. Low-priority instances
 * pause during long scans through throttle(), which RefreshVisitor calls once per reported status.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Thread to run refresh requests. */
final class RefreshThread extends BackgroundTask {

  /**
   * Static, so the sleep that throttle() takes while holding it also delays the lastRefreshMillis
   * update in refresh() of every other instance.
   */
  private static final Object LOCK = new Object();
  /**
   * Milliseconds a low-priority thread may keep scanning, counted from its last refresh start or
   * its last sleep, before throttle() pauses it; configured through SystemProperties with a
   * default of 10000.
   */
  private static final int WORK_CYCLE =
    SystemProperties.getPrefixedInt("refresh.workCycle", 0, Integer.MAX_VALUE, 10000);
  /**
   * Length in milliseconds of each throttle pause; 0 turns throttling off, because throttle()
   * checks for it before doing anything.
   */
  private static final int SLEEP_CYCLE =
    SystemProperties.getPrefixedInt("refresh.sleepCycle", 0, Integer.MAX_VALUE, 10000);

  private final Logger3 log;
  final StatusStore statusCache;
  /**
   * Index 0 is the only queue work() takes from, new and degraded targets enter at index 4, and
   * raiseTargets() moves them down one index per timer firing. The array is also the monitor for
   * all queue access and for the wait/notify handshake between work() and raiseTargets().
   */
  final List[] queues; // of ScanTarget
  private final List listeners = new ArrayList(); // of RefreshObserver
  private final DelayedAction timer;
  private final StatusDirectoryScanner scanner;
  private final boolean highPriority;
  /**
   * Written only under the queues lock, so enqueue() can reject requests that the scan now running
   * already covers.
   */
  private ScanTarget current;
  private long lastRefreshMillis;

  public RefreshThread(boolean highPriority,
                       StatusStore statusCache,
                       StatusDirectoryScanner scanner) {
    super("Refresh Thread (" + (highPriority ? "high" : "low") + ")");
    this.highPriority = highPriority;
    log = LoggerFactory3.getLogger("statuscache.refresher." + (highPriority ? "high" : "low"));
    this.statusCache = statusCache;
    this.scanner = scanner;

    queues = new List[5]; // 0 = immediate
    for (int i = 0; i < queues.length; i++) {
      queues[i] = new ArrayList();
    }

    // Timer created with reschedule set to false; its execute() calls raiseTargets(), which
    // restarts it only while targets are still moving.
    timer = new RefreshTimer(this, false);
    timer.setDelay(300L);

    // Low-priority refreshers run at minimum thread priority and are also throttled, which keeps
    // background rescans from competing with foreground work.
    setPriority(highPriority ? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
  }

  @Override
  protected void work() {
    while (true) {
      synchronized (queues) {
        // Cleared before waiting so that enqueue() stops comparing new requests against a target
        // that is already finished.
        current = null;
        while (queues[0].isEmpty()) {
          ThreadUtils.waitOn(queues);
        }

        current = (ScanTarget) queues[0].remove(0);
      }

      try {
        // Only IOException is caught and logged, and the loop then takes the next target; any
        // other exception, including the one RefreshVisitor throws unchecked, leaves the loop.
        refresh(current);
      } catch (IOException e) {
        log.error(e.getMessage(), e);
      }
    }
  }

  /**
   * Returns false without scanning when the target's file is not a directory, for example because
   * it was deleted. Otherwise it scans, commits the statuses, records directories that failed to
   * scan, flushes caches and notifies the listeners, in that order.
   */
  public boolean refresh(ScanTarget target) throws IOException {
    removeTarget(target); // drop queued targets this refresh already covers

    final File root = target.getWorkingFile().getFile();
    if (!root.isDirectory()) {
      return false;
    }

    log.info("Refreshing '" + root + "' (recursive=" + target.isRecursive() + ").");
    // The start of each refresh resets the throttle clock, so WORK_CYCLE measures time spent in
    // this scan.
    synchronized (LOCK) {
      lastRefreshMillis = System.currentTimeMillis();
    }

    final int[] counter = new int[1]; // trick to be able to modify a value from within the closure
    // Every status that the scan reports is stored under this single revision; invalidate()
    // receives the same revision only after the scan has finished, and commit() follows it.
    Revision revision = statusCache.nextRevision();
    final List invalidated = new ArrayList();
    final List refreshed =
      scanner.scan(root, target.isRecursive(), new RefreshVisitor(this, counter, revision, invalidated));

    statusCache.invalidate(revision, root, target.isRecursive());
    statusCache.commit();

    if (!refreshed.isEmpty() && target.isRecursive()) {
      log.debug("Recursively refresh " + counter[0] + " states for in " + refreshed);
    }

    // Directories the scanner failed on, reported through onFile, each get an OBSTRUCTED directory
    // record and an invalidation under a second fresh revision, and one commit at the end covers
    // them all.
    if (invalidated.size() > 0) {
      revision = statusCache.nextRevision();
      for (Iterator iterator = invalidated.iterator(); iterator.hasNext();) {
        final File vanished = (File) iterator.next();
        log.debug("Invalidating " + vanished);
        WorkingCopyStatus record =
          WorkingCopyStatus.create(vanished, NodeKind.DIR, NodeStatus.OBSTRUCTED,
                                   PropertyStatus.UNCHANGED, false, false, ExternalStatus.UNVERSIONED);
        statusCache.update(revision, Collections.singletonList(record));
        statusCache.invalidate(revision, vanished, target.isRecursive());
      }
      statusCache.commit();
    }

    CacheFlusher.flush();

    synchronized (listeners) {
      for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
        RefreshObserver listener = (RefreshObserver) iterator.next();
        listener.onRefreshed();
      }
    }

    return true;
  }

  /**
   * Returns false when the current target or any queued target covers the new one. For example, if
   * recursive /wc is queued, a non-recursive /wc/sub is rejected. Otherwise the queued targets the
   * new one covers are dropped, so enqueueing recursive /wc removes a queued /wc/sub, and the
   * target goes to queue 4 with the timer started.
   */
  public boolean enqueue(ScanTarget target) {
    synchronized (queues) {
      if (current != null && covers(current, target)) {
        return false;
      }

      for (int i = 0; i < queues.length; i++) {
        for (Iterator iterator = queues[i].iterator(); iterator.hasNext();) {
          ScanTarget enqueued = (ScanTarget) iterator.next();

          if (covers(enqueued, target)) {
            return false;
          }
        }
      }

      removeTarget(target);

      log.trace("Adding target " + target + " to schedule-queue.");
      queues[4].add(target);

      triggerTimer();
      return true;
    }
  }

  public void addListener(RefreshObserver listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  /**
   * Sends targets back to queue 4 when they refer to the same entry, or when they are recursive
   * and an ancestor of it; because && binds tighter than ||, the recursive test applies only to
   * the ancestor case. The loop stops before queue 4: those targets are already last, and adding
   * to a list while iterating over it would break its iterator.
   */
  public void degradeTargets(WorkingFile entry) {
    synchronized (queues) {
      for (int i = 0; i < queues.length - 1; i++) {
        for (Iterator iterator = queues[i].iterator(); iterator.hasNext();) {
          ScanTarget target = (ScanTarget) iterator.next();

          if (target.getWorkingFile().getComparable().equals(entry.getComparable()) ||
              target.getWorkingFile().isAncestorOf(entry, true) &&
              target.isRecursive()) {
            log.trace("Degrading target " + target + " to last pipe.");
            iterator.remove();

            queues[4].add(target);
            triggerTimer();
          }
        }
      }
    }
  }

  private void triggerTimer() {
    synchronized (queues) {
      timer.start();
    }
  }

  /**
   * Removes every queued target that the given target covers, including an equal one, from all
   * five queues.
   */
  private void removeTarget(ScanTarget target) {
    synchronized (queues) {
      for (int i = 0; i < queues.length; i++) {
        List queue = queues[i];

        for (Iterator iterator = queue.iterator(); iterator.hasNext();) {
          ScanTarget enqueued = (ScanTarget) iterator.next();

          if (RefreshThread.covers(target, enqueued)) {
            iterator.remove();
          }
        }
      }
    }
  }

  /**
   * Runs from RefreshTimer under the queues lock. Going from i=1 to 4, each queue's targets are
   * appended to the queue one index lower, so a target enqueued into queue 4 reaches queue 0 after
   * four firings, and targets already in queue 0 stay there. notifyAll wakes work() on every call,
   * and the timer restarts only if something moved.
   */
  final void raiseTargets() {
    synchronized (queues) {
      boolean empty = true;
      for (int i = 1; i <= 4; i++) {
        List queue = queues[i];
        List raised = queues[i - 1];

        for (Iterator iterator = queue.iterator(); iterator.hasNext();) {
          ScanTarget target = (ScanTarget) iterator.next();

          log.trace("Raising target " + target + " to pipe " + (i - 1));
          raised.add(target);

          empty = false;
        }

        queue.clear();
      }

      queues.notifyAll();

      if (!empty) {
        timer.restart();
      }
    }
  }

  /**
   * True when the requester's file is contained in a collection holding only the provider's file
   * and the provider is recursive or the requester is not, or when a recursive provider is an
   * ancestor of the requester. For example, non-recursive /a covers non-recursive /a but not
   * recursive /a, while recursive /a covers /a/b either way.
   */
  private static boolean covers(ScanTarget provider, ScanTarget requester) {
    EntryCollection collection = new EntryCollection();
    collection.add(provider.getWorkingFile());

    if (collection.contains(requester.getWorkingFile()) &&
        (provider.isRecursive() || !requester.isRecursive())) {
      return true;
    }

    return provider.isRecursive() &&
      provider.getWorkingFile().isAncestorOf(requester.getWorkingFile(), true);
  }

  /**
   * Only low-priority threads throttle, and only when SLEEP_CYCLE is nonzero. With the defaults of
   * 10000 and 10000, a scan running past 10 s pauses for 10 s at its next status and may then run
   * another 10 s. An interrupt cuts the sleep short and is swallowed, which also clears the
   * thread's interrupt flag.
   */
  final void throttle() {
    if (!highPriority && SLEEP_CYCLE != 0) {
      synchronized (LOCK) {
        if (System.currentTimeMillis() < lastRefreshMillis + WORK_CYCLE) {
          return;
        }

        try {
          log.info("Going to sleep for " + SLEEP_CYCLE + " to alleviate the system ...");
          Thread.sleep(SLEEP_CYCLE);
        } catch (InterruptedException e) {
          // ignore
        }

        lastRefreshMillis = System.currentTimeMillis();
      }
    }
  }
}
