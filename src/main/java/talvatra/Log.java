package talvatra;

/**
 * Log of the Subversion operations the client runs.
 */
public final class Log {
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.operations");

  private Log() {
  }

  public static void debug(String message) {
    log.debug(message);
  }

  /**
   * Same as debug; both write to the talvatra.operations logger.
   */
  public static void d(String message) {
    debug(message);
  }

  public static void info(String message) {
    log.info(message);
  }
}
