package talvatra;

/**
 * Names of loggers shared by several classes.
 */
public final class LoggerNames {
  private LoggerNames() {
  }

  /**
   * The category name of the licensing logger. A log configuration that names it must match this
   * string.
   */
  public static String license() {
    return "talvatra.license";
  }
}
