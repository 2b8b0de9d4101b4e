package com.miratra.q.core.log.util;

import talvatra.LogSink;
import talvatra.Logger3;

/**
 * Gives loggers that write to the loggers of the same category of both factories.
 */
public final class TeeLogFactory implements LogSink {
  private final LogSink first;
  private final LogSink second;

  public TeeLogFactory(LogSink first, LogSink second) {
    this.first = first;
    this.second = second;
  }

  /**
   * A new tee on each call; both sinks are asked for the same category every time.
   */
  public Logger3 getLogger(String category) {
    return new TeeLogger3(first.getLogger(category), second.getLogger(category));
  }

  /**
   * A level is enabled when it is enabled in either logger; each logger drops what it does not
   * log.
   */
  private static final class TeeLogger3 implements Logger3 {
    private final Logger3 first;
    private final Logger3 second;

    TeeLogger3(Logger3 first, Logger3 second) {
      this.first = first;
      this.second = second;
    }

    /**
     * Or rather than and, so a caller that checks the level first does not skip a message that
     * only one of the loggers wants.
     */
    public boolean isTraceEnabled() {
      return first.isTraceEnabled() || second.isTraceEnabled();
    }

    public boolean isDebugEnabled() {
      return first.isDebugEnabled() || second.isDebugEnabled();
    }

    public boolean isInfoEnabled() {
      return first.isInfoEnabled() || second.isInfoEnabled();
    }

    public boolean isWarnEnabled() {
      return first.isWarnEnabled() || second.isWarnEnabled();
    }

    public boolean isErrorEnabled() {
      return first.isErrorEnabled() || second.isErrorEnabled();
    }

    public boolean isFatalEnabled() {
      return first.isFatalEnabled() || second.isFatalEnabled();
    }

    /**
     * Both loggers are called whatever their levels; each one drops what it does not log.
     */
    public void trace(Object message) {
      first.trace(message);
      second.trace(message);
    }

    /**
     * The second logger is called only after the first returns; if the first throws, the second
     * never gets the message.
     */
    public void trace(Object message, Throwable throwable) {
      first.trace(message, throwable);
      second.trace(message, throwable);
    }

    public void debug(Object message) {
      first.debug(message);
      second.debug(message);
    }

    public void debug(Object message, Throwable throwable) {
      first.debug(message, throwable);
      second.debug(message, throwable);
    }

    public void info(Object message) {
      first.info(message);
      second.info(message);
    }

    public void info(Object message, Throwable throwable) {
      first.info(message, throwable);
      second.info(message, throwable);
    }

    public void warn(Object message) {
      first.warn(message);
      second.warn(message);
    }

    public void warn(Object message, Throwable throwable) {
      first.warn(message, throwable);
      second.warn(message, throwable);
    }

    public void error(Object message) {
      first.error(message);
      second.error(message);
    }

    public void error(Object message, Throwable throwable) {
      first.error(message, throwable);
      second.error(message, throwable);
    }

    public void fatal(Object message) {
      first.fatal(message);
      second.fatal(message);
    }

    public void fatal(Object message, Throwable throwable) {
      first.fatal(message, throwable);
      second.fatal(message, throwable);
    }
  }
}
