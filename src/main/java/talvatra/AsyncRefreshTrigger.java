package talvatra;

/**
 * Asks for a refresh that runs on the UI thread; reload also reloads the rows.
 */
public interface AsyncRefreshTrigger {
  /**
   * False redraws from the rows already loaded; true reloads them first.
   */
  void runOnUiThread(boolean reload);
}
