package talvatra;

/**
 * Failure to resolve a key; the getters treat it as a reason to use the default.
 */
public class SettingsLookupException extends SettingsException {
  public SettingsLookupException(String message) {
    super(message);
  }
}
