package talvatra;

/**
 * Creates the problem listener for reading stored objects: problems are logged and reading goes on.
 */
public final class ObjectSetFactory implements ProblemListener {
  private static final Logger3 LOG = LoggerFactory3.getLogger("q.xml.utils");

  public static ProblemListener create() {
    return new ObjectSetFactory();
  }

  private ObjectSetFactory() {
  }

  /**
   * Logs at warning level with the stack trace and does not throw, so reading goes on.
   */
  public void report(SettingsLookupException problem) {
    LOG.warn(problem.getMessage(), problem);
  }
}
