package talvatra;

/**
 * Hands the entries stored so far on to the model's listeners.
 */
public interface ModelFlusher {
  /**
   * Entries stored earlier reach the listeners only when this runs.
   */
  void flush();
}
