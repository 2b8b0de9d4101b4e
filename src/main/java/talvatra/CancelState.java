package talvatra;

/**
 * Tells whether the work it belongs to has been cancelled.
 */
public interface CancelState {
  /**
   * True once cancelled; each caller chooses where to check.
   */
  boolean isCancelled();
}
