/*
 * Static helper for runtime checks and error reporting through a replaceable DiagnosticsLogger
 * held in one static field. A failed check creates an AssertionFailure, logs it as a bug, then
 * throws it. reportError and reportException only log. When no logger is set, the first use
 * creates a ConsoleLogger.
 */
package talvatra;

public final class Diagnostics {
  private static DiagnosticsLogger logger;

  public static DiagnosticsLogger getLogger() {
    if (logger == null) {
      logger = new ConsoleLogger();
    }
    return logger;
  }

  /**
   * Passing null makes the next getLogger call create a new ConsoleLogger.
   */
  public static void setLogger(DiagnosticsLogger logger) {
    Diagnostics.logger = logger;
  }

  /**
   * A null argument is logged and thrown as AssertionFailure; otherwise the same object is
   * returned, so the call can be used inline.
   */
  public static <T> T checkNotNull(T object) {
    check(object != null, "Object must not be null!");
    if (object == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return object;
  }

  public static <T> T checkNotNull(T object, String message) {
    check(object != null, "Object must not be null: " + message);
    if (object == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return object;
  }

  public static void checkEqual(int i1, int i2) {
    check(i1 == i2, i1 + " != " + i2);
  }

  public static void check(boolean condition) {
    check(condition, "");
  }

  public static void assertTrue(boolean condition) {
    check(condition);
  }

  public static Object assertNotNull(Object object) {
    return checkNotNull(object);
  }

  public static void check(boolean condition, String message) {
    if (condition) {
      return;
    }

    AssertionFailure failure = newFailure(message);

    logError("Bug occurred", failure);
    throw failure;
  }

  public static void reportError(String message) {
    logError("Error occurred", newFailure(message));
  }

  public static void reportException(Throwable exception) {
    logError("Exception occurred", exception);
  }

  public static void logError(String message, Throwable exception) {
    getLogger().logError(message, exception);
  }

  public static void logFatal(Throwable exception) {
    getLogger().logFatal("Fatal exception occurred", exception);
  }

  /**
   * A null message becomes the empty string.
   */
  private static AssertionFailure newFailure(String message) {
    return new AssertionFailure(message != null ? message : "");
  }
}
