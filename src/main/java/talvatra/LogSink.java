package talvatra;

/**
 * Creates the logger of a category.
 */
public interface LogSink {
  /**
   * Called with each category; whether the same logger comes back is up to the implementation.
   */
  Logger3 getLogger(String category);
}
