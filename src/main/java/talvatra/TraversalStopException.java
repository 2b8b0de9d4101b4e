/*
 * Stop signal for node walks: shouldRethrow returns true on its first call and false on every
 * later call.
 */
package talvatra;

class TraversalStopException extends SettingsException {
  private int remaining = 2;

  public TraversalStopException() {
    super("");
  }

  public boolean shouldRethrow() {
    remaining--;
    return remaining > 0;
  }
}
