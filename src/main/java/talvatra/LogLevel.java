/*
 * Fixed set of five log levels; each constant routes a message, optionally with a throwable, to
 * the matching Logger3 method, and toString returns its label. The package-private constructor
 * keeps subclasses inside this package.
 */
package talvatra;

public abstract class LogLevel {
  public static final LogLevel DEBUG = new DebugLevel("Debug");
  public static final LogLevel INFO = new InfoLevel("Info");
  public static final LogLevel WARN = new WarnLevel("Warn");
  public static final LogLevel ERROR = new ErrorLevel("Error");
  public static final LogLevel FATAL = new FatalLevel("Fatal");

  private final String label;

  public abstract void logTo(Logger3 logger, Object obj);

  public abstract void logTo(Logger3 logger, Object obj, Throwable throwable);

  LogLevel(String s) {
    label = s;
  }

  public String toString() {
    return label;
  }
}
