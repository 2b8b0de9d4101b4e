/*
 * Counts outstanding work and lets threads block until the count reaches zero. Every read and
 * update locks one monitor, either the supplied object or the counter itself, so the count can
 * share a lock with other state guarded by that object. Each increment or decrement calls
 * notifyAll so that waiters recheck the count.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class PendingCounter {
  private static final Logger3 logger = LoggerFactory3.getLogger("q.concurrency");

  private final Object monitor;
  private int count;

  public PendingCounter(int aInitialCount) {
    this(aInitialCount, null);
  }

  public PendingCounter(int aInitialCount, @Nullable Object aMonitor) {
    count = aInitialCount;

    monitor = (aMonitor != null) ? aMonitor : this;
  }

  public boolean isZero() {
    synchronized (monitor) {
      return count == 0;
    }
  }

  public void increment() {
    synchronized (monitor) {
      count++;
      monitor.notifyAll();
    }
  }

  public void decrement() {
    synchronized (monitor) {
      // Decrementing at zero fails this check instead of going negative.
      Diagnostics.check(count > 0);
      count--;
      monitor.notifyAll();
    }
  }

  public void awaitZero() {
    synchronized (monitor) {
      while (count > 0) {
        try {
          // An interrupt is only logged, and waiting resumes until the count is zero.
          monitor.wait();
        } catch (InterruptedException e) {
          logger.warn(e.getMessage());
        }
      }
    }
  }

  public void awaitZeroTimeout(long aTimeout) throws InterruptedException {
    synchronized (monitor) {
      while (count > 0) {
        try {
          // Each wait lasts up to aTimeout ms, but the loop keeps waiting while the count is
          // positive; only an interrupt, logged and rethrown, ends it early.
          monitor.wait(aTimeout);
        } catch (InterruptedException e) {
          logger.warn(e.getMessage());
          throw e;
        }
      }
    }
  }
}
