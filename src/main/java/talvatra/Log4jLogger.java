/*
 * Adapts a log4j Logger to the Logger3 interface, forwarding each logging call unchanged to the
 * wrapped logger. The trace, debug and info checks delegate to log4j's own methods. The warn,
 * error and fatal checks are computed from the repository-wide threshold and the logger's
 * effective level, which log4j inherits from the nearest ancestor that has a level set.
 */
package talvatra;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

final class Log4jLogger implements Logger3 {
  /**
   * Wrapped log4j logger. The constructor rejects null, so it is never null.
   */
  private final Logger logger;
  public Log4jLogger(Logger log4jLogger) {
    if (log4jLogger == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    logger = log4jLogger;
  }
  public boolean isTraceEnabled() {
    return logger.isTraceEnabled();
  }
  public boolean isDebugEnabled() {
    return logger.isDebugEnabled();
  }
  public boolean isInfoEnabled() {
    return logger.isInfoEnabled();
  }
  public boolean isWarnEnabled() {
    // Any threshold that disables WARN on the repository wins first. Otherwise WARN must be at or
    // above the effective level: it passes when the effective level is INFO but not when it is
    // ERROR.
    if (logger.getLoggerRepository().isDisabled(Priority.WARN_INT)) {
      return false;
    }
    return Level.WARN.isGreaterOrEqual(logger.getEffectiveLevel());
  }
  public boolean isErrorEnabled() {
    // Same two-step check as isWarnEnabled, applied to ERROR.
    if (logger.getLoggerRepository().isDisabled(Priority.ERROR_INT)) {
      return false;
    }
    return Level.ERROR.isGreaterOrEqual(logger.getEffectiveLevel());
  }
  public boolean isFatalEnabled() {
    // Same two-step check as isWarnEnabled, applied to FATAL.
    if (logger.getLoggerRepository().isDisabled(Priority.FATAL_INT)) {
      return false;
    }
    return Level.FATAL.isGreaterOrEqual(logger.getEffectiveLevel());
  }
  public void trace(Object message) {
    logger.trace(message);
  }
  public void trace(Object message, Throwable throwable) {
    logger.trace(message, throwable);
  }
  public void debug(Object message) {
    logger.debug(message);
  }
  public void debug(Object message, Throwable throwable) {
    logger.debug(message, throwable);
  }
  public void info(Object message) {
    logger.info(message);
  }
  public void info(Object message, Throwable throwable) {
    logger.info(message, throwable);
  }
  public void warn(Object message) {
    logger.warn(message);
  }
  public void warn(Object message, Throwable throwable) {
    logger.warn(message, throwable);
  }
  public void error(Object message) {
    logger.error(message);
  }
  public void error(Object message, Throwable throwable) {
    logger.error(message, throwable);
  }
  public void fatal(Object message) {
    logger.fatal(message);
  }
  public void fatal(Object message, Throwable throwable) {
    logger.fatal(message, throwable);
  }
}
