/*
 * Runnable whose run only calls refreshNow on its ScopedRefreshAction owner.
 */
package talvatra;

class RefreshOnUiThread implements Runnable {
  final ScopedRefreshAction owner;

  RefreshOnUiThread(ScopedRefreshAction owner) {
    this.owner = owner;
  }

  public void run() {
    owner.refreshNow();
  }
}
