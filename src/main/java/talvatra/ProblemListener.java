package talvatra;

/**
 * Receives problems found while reading objects.
 */
public interface ProblemListener {
  /**
   * Gets lookup problems instead of having them thrown, so reading can go on.
   */
  void report(SettingsLookupException problem);
}
