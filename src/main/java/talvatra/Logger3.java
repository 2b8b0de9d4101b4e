package talvatra;

/**
 * Logger of the application, with one pair of log methods and one query per level.
 */
public interface Logger3 {
  boolean isTraceEnabled();

  boolean isDebugEnabled();

  boolean isInfoEnabled();

  boolean isWarnEnabled();

  boolean isErrorEnabled();

  boolean isFatalEnabled();

  void trace(Object message);

  void trace(Object message, Throwable throwable);

  void debug(Object message);

  void debug(Object message, Throwable throwable);

  void info(Object message);

  void info(Object message, Throwable throwable);

  void warn(Object message);

  void warn(Object message, Throwable throwable);

  void error(Object message);

  void error(Object message, Throwable throwable);

  void fatal(Object message);

  void fatal(Object message, Throwable throwable);

  /**
   * True when debug is enabled, not when any level is enabled.
   */
  default boolean isEnabled() {
    return isDebugEnabled();
  }

  /**
   * finer maps to debug and fine maps to info, so fine messages appear at info level.
   */
  default void finer(Object message) {
    debug(message);
  }

  default void fine(Object message) {
    info(message);
  }

  /**
   * Writes at info level.
   */
  default void writeLine(Object message) {
    info(message);
  }

  /**
   * A short name for error with a throwable.
   */
  default void e(Object message, Throwable throwable) {
    error(message, throwable);
  }
}
