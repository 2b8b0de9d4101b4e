package talvatra;

import java.io.PrintStream;

/**
 * Logger used before logging is configured: writes warnings and worse to the error stream,
 * prefixed with its category.
 */
final class NamedLogger implements Logger3 {
  private final String category;

  NamedLogger(String category) {
    this.category = category;
  }

  /**
   * Trace, debug and info are always off, so callers that check these levels skip building the
   * message.
   */
  public boolean isTraceEnabled() {
    return false;
  }

  public boolean isDebugEnabled() {
    return false;
  }

  public boolean isInfoEnabled() {
    return false;
  }

  public boolean isWarnEnabled() {
    return true;
  }

  public boolean isErrorEnabled() {
    return true;
  }

  public boolean isFatalEnabled() {
    return true;
  }

  /**
   * Messages below warning level are dropped.
   */
  public void trace(Object message) {
  }

  public void trace(Object message, Throwable throwable) {
  }

  public void debug(Object message) {
  }

  public void debug(Object message, Throwable throwable) {
  }

  public void info(Object message) {
  }

  public void info(Object message, Throwable throwable) {
  }

  public void warn(Object message) {
    write("WARN", message, null);
  }

  public void warn(Object message, Throwable throwable) {
    write("WARN", message, throwable);
  }

  public void error(Object message) {
    write("ERROR", message, null);
  }

  public void error(Object message, Throwable throwable) {
    write("ERROR", message, throwable);
  }

  public void fatal(Object message) {
    write("FATAL", message, null);
  }

  public void fatal(Object message, Throwable throwable) {
    write("FATAL", message, throwable);
  }

  private void write(String level, Object message, Throwable throwable) {
    final PrintStream out = System.err;
    // Locks the stream so that the line and stack trace of concurrent calls do not interleave.
    synchronized (out) {
      // Format is LEVEL [category] message, for example WARN [net] timeout.
      out.println(level + " [" + category + "] " + message);
      if (throwable != null) {
        throwable.printStackTrace(out);
      }
    }
  }
}
