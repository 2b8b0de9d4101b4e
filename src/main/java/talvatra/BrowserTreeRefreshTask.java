package talvatra;

/**
 * Refreshes the tree later on the SWT thread, unless the window is gone.
 */
class BrowserTreeRefreshTask implements Runnable {
  final RepositoryBrowserWindow window;

  /**
   * Holds the window itself, so run checks disposal at run time.
   */
  BrowserTreeRefreshTask(RepositoryBrowserWindow window) {
    this.window = window;
  }

  public void run() {
    if (window.isDisposed()) {
      return;
    }
    window.refreshTree();
  }
}
