package talvatra;

/**
 * Flag shared between threads; it starts cleared.
 */
public final class SyncFlag {
  /**
   * Read and written only under this object's monitor.
   */
  private boolean value;

  public synchronized boolean getValue() {
    return value;
  }

  /**
   * isSet and set are aliases of getValue and activate.
   */
  public boolean isSet() {
    return getValue();
  }

  public synchronized void activate() {
    value = true;
  }

  public void set() {
    activate();
  }

  public synchronized void deactivate() {
    value = false;
  }
}
