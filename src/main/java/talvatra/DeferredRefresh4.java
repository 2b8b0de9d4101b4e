package talvatra;

class DeferredRefresh4 implements Runnable {
  final ChangeRefresher2 outer;

  DeferredRefresh4(ChangeRefresher2 outer) {
    this.outer = outer;
  }

  /**
   * Requests a forced refresh with visible=false, as if the view were hidden.
   */
  public void run() {
    outer.owner.refreshFor(RefreshType.FORCED, false);
  }
}
