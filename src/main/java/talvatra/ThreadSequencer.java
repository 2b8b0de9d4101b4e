package talvatra;

/** Utility to ensure that two groups of threads never run at the same time. */
public class ThreadSequencer {
  private static final Logger3 log = LoggerFactory3.getLogger("q.thread");
  private final Object lock;
  private final boolean[] busyFlags;

  /** The index of the thread that is currently running, or null. */
  private Integer currentThread;

  public ThreadSequencer() {
    this(2);
  }

  public ThreadSequencer(int groupCount) {
    busyFlags = new boolean[groupCount];
    lock = new Object();
  }

  public boolean isBusy(int group) {
    synchronized(this) {
      return busyFlags[group];
    }
  }

  public void start(int group) {
    synchronized(this) {
      // Starting a group that is already the current one is rejected; the check reads
      // currentThread under this monitor, not under lock.
      Diagnostics.check(currentThread == null || currentThread.intValue() != group);
    }

    synchronized(lock) {
      // allow only exactly one thread to run below this point

      while(currentThread != null) {
        synchronized(this) {
          // The flag stays true while waiting, so isBusy reports that this group is blocked behind
          // another one.
          busyFlags[group] = true;
        }
        log.debug(" Thread " + group + " waiting for " + currentThread);
        // Waiting on lock releases it, so finish can run and other groups can queue while this one
        // waits.
        ThreadUtils.waitOn(lock);
      }

      synchronized(this) {
        busyFlags[group] = false;
        currentThread = new Integer(group);
        log.debug("Thread " + group + " started.");
      }
    }
  }

  public void finish(int group) {
    synchronized(this) {
      // Only the group that is current may finish; any other group, or calling with nothing
      // current, fails here.
      Diagnostics.check(currentThread.intValue() == group);

      log.debug("Thread " + group + " finished.");
      currentThread = null;
    }

    // The lock is taken after this monitor is left, since start takes this inside lock.
    synchronized(lock) {
      lock.notifyAll();
    }
  }
}
