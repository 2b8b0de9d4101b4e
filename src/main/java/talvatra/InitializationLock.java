package talvatra;

/**
 * Held while a shell command runs; every lock is followed by an unlock.
 */
public final class InitializationLock {
  /**
   * A count, not a flag: after two locks it takes two unlocks to free it.
   */
  private int lockCount;

  public synchronized boolean isLocked() {
    return lockCount > 0;
  }

  public synchronized void lock() {
    lockCount++;
  }

  public synchronized void unlock() {
    Diagnostics.check(lockCount > 0);
    lockCount--;
  }
}
