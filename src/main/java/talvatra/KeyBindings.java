package talvatra;

/**
 * Gives actions the key strokes bound to them.
 */
public interface KeyBindings {
  /**
   * Sets the action's key stroke to the one bound to its id, or none.
   */
  void applyKeyStroke(Action action);
}
