/*
 * Log level that forwards messages, with or without a throwable, to the logger's error method.
 */
package talvatra;

final class ErrorLevel extends LogLevel {
  ErrorLevel(String s) {
    super(s);
  }

  public void logTo(Logger3 logger, Object msg) {
    logger.error(msg);
  }

  public void logTo(Logger3 logger, Object msg, Throwable throwable) {
    logger.error(msg, throwable);
  }
}
