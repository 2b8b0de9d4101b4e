package talvatra;

/**
 * Runnable handed to SwtThreads.runNowOrAsync that calls the owner's refreshNow.
 */
class RefreshOnUiThread implements Runnable {
  final RefreshController2 owner;

  RefreshOnUiThread(RefreshController2 owner) {
    this.owner = owner;
  }

  public void run() {
    owner.refreshNow();
  }
}
