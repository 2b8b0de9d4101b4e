/*
 * Log level that forwards messages, with or without a throwable, to the logger's debug method.
 */
package talvatra;

final class DebugLevel extends LogLevel {
  DebugLevel(String s) {
    super(s);
  }

  public void logTo(Logger3 logger, Object msg) {
    logger.debug(msg);
  }

  public void logTo(Logger3 logger, Object msg, Throwable throwable) {
    logger.debug(msg, throwable);
  }
}
