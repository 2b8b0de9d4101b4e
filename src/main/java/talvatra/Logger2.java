package talvatra;

/**
 * Receives error and fatal reports from Diagnostics.
 */
public interface Logger2 {
  void logError(String message, Throwable e);

  void logFatal(String message, Throwable e);
}
