/*
 * Manual-reset event: once signaled, it stays signaled and lets every waiter through until reset
 * is called. Interrupts do not end a wait; the wait is simply retried.
 */
package talvatra;

public final class ManualEvent {
  private boolean signaled;

  public ManualEvent(boolean aSignalled) {
    signaled = aSignalled;
  }

  public synchronized boolean isSignaled() {
    return signaled;
  }

  public synchronized void reset() {
    signaled = false;
  }

  public synchronized void signal() {
    if (signaled) return;
    signaled = true;
    notifyAll();
  }

  public synchronized void await() {
    while (!signaled) {
      try {
        wait();
      } catch (InterruptedException e) {
        // wait again
      }
    }
  }

  public synchronized boolean awaitTimeout(int aTimeout) {
    while (!signaled) {
      try {
        // A single wait of up to aTimeout milliseconds (0 waits without limit), after which the
        // current state is returned even if still unsignaled.
        wait(aTimeout);
        break;
      } catch (InterruptedException e) {
        // wait again
      }
    }

    return signaled;
  }

  public synchronized void awaitAndReset() {
    await();
    reset();
  }
}
