/*
 * Runnable that refreshes the browser window's tree unless the window has already been disposed.
 */
package talvatra;

class AutoLoadTask implements Runnable {
  final AutoLoadingBrowser browser;

  AutoLoadTask(AutoLoadingBrowser browser) {
    this.browser = browser;
  }

  public void run() {
    if (browser.isDisposed()) {
      return;
    }
    browser.refreshTree();
  }
}
