/*
 * Log level that forwards messages, with or without a throwable, to the logger's fatal method.
 */
package talvatra;

final class FatalLevel extends LogLevel {
  FatalLevel(String s) {
    super(s);
  }

  public void logTo(Logger3 logger, Object msg) {
    logger.fatal(msg);
  }

  public void logTo(Logger3 logger, Object msg, Throwable throwable) {
    logger.fatal(msg, throwable);
  }
}
