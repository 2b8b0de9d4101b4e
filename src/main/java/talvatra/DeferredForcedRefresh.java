package talvatra;

/**
 * Keeps no state besides the loader, so every run makes one more forced refresh.
 */
class DeferredForcedRefresh implements Runnable {
  final RefreshingRevisionLoader outer;

  DeferredForcedRefresh(RefreshingRevisionLoader outer) {
    this.outer = outer;
  }

  /**
   * Requests a forced refresh with visible=false, as if the view were hidden.
   */
  public void run() {
    outer.owner.refreshFor(RefreshType.FORCED, false);
  }
}
