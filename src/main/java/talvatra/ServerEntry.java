package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Pooling information for 'svnserve' processes.
 *
 * @see SvnserveProcessManager
 */
final class ServerEntry {
  /**
   * One pooled svnserve entry per port, with a count of the callers using it.
   */
  private final int port;
  @Nullable
  private final Process process;
  /**
   * Every lock must be followed by an unlock, and the count never goes below zero.
   */
  private int lockCount;

  /**
   * @param process may be null if an existing external svnserve process is reused.
   */
  public ServerEntry(final int port, @Nullable final Process process) {
    this.port = port;
    this.process = process;
  }

  public int getPort() {
    return port;
  }

  public Process getProcess() {
    return process;
  }

  public boolean isLocked() {
    return lockCount > 0;
  }

  public void lock() {
    Diagnostics.check(lockCount < Integer.MAX_VALUE);
    lockCount++;
  }

  public void unlock() {
    Diagnostics.check(lockCount > 0);
    lockCount--;
  }
}
