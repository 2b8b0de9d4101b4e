package talvatra;

/**
 * Runs when the view it was added to has to be redrawn.
 */
public interface ViewCallback {
  /**
   * Called again on each redraw, not only on the first one.
   */
  void run();
}
