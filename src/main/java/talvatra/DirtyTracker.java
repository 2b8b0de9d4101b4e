package talvatra;

/**
 * Told by a document each time its text changes.
 */
public interface DirtyTracker {
  /**
   * Called on every text change, so the work done here runs once per edit.
   */
  void refreshState();
}
