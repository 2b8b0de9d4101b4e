package talvatra;

/**
 * One pass of a background refresh; cancel asks a running pass to stop early.
 */
public interface BackgroundRefreshPass extends Runnable {
  /**
   * May be called from BaseRefreshTask on another thread while run is in progress.
   */
  void cancel();
}
