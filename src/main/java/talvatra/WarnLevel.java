/*
 * Log level that forwards messages, with or without a throwable, to the logger's warn method.
 */
package talvatra;

final class WarnLevel extends LogLevel {
  WarnLevel(String s) {
    super(s);
  }

  public void logTo(Logger3 logger, Object msg) {
    logger.warn(msg);
  }

  public void logTo(Logger3 logger, Object msg, Throwable throwable) {
    logger.warn(msg, throwable);
  }
}
