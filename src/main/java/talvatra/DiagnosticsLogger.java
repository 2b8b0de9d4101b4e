package talvatra;

/**
 * Receives error and fatal reports from Diagnostics.
 */
public interface DiagnosticsLogger {
  /**
   * Both calls carry the report's message together with its throwable.
   */
  void logError(String message, Throwable e);

  void logFatal(String message, Throwable e);
}
