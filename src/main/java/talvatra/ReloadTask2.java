package talvatra;

/**
 * Refreshes the tree later on the SWT thread, unless the window is gone.
 */
class ReloadTask2 implements Runnable {
  final RepositoryBrowserWindow window;

  ReloadTask2(RepositoryBrowserWindow window) {
    this.window = window;
  }

  public void run() {
    if (window.isDisposed()) {
      return;
    }
    window.refreshTree();
  }
}
