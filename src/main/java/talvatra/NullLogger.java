/*
 * Logger3 that discards everything: each level check returns false and each logging method does
 * nothing. The shared instance can stand in wherever a logger is required. The protected
 * constructor limits further instances to subclasses and same-package code.
 */
package talvatra;

public class NullLogger implements Logger3 {
  public static final Logger3 instance = new NullLogger();
  protected NullLogger() {
  }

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
    return false;
  }
  public boolean isErrorEnabled() {
    return false;
  }
  public boolean isFatalEnabled() {
    return false;
  }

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
  }
  public void warn(Object message, Throwable throwable) {
  }
  public void error(Object message) {
  }
  public void error(Object message, Throwable throwable) {
  }
  public void fatal(Object message) {
  }
  public void fatal(Object message, Throwable throwable) {
  }
}
