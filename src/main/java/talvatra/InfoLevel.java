/*
 * Log level that forwards messages, with or without a throwable, to the logger's info method.
 */
package talvatra;

final class InfoLevel extends LogLevel {
  InfoLevel(String s) {
    super(s);
  }

  public void logTo(Logger3 logger, Object msg) {
    logger.info(msg);
  }

  public void logTo(Logger3 logger, Object msg, Throwable throwable) {
    logger.info(msg, throwable);
  }
}
