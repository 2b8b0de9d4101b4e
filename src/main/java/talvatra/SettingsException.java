/*
 * Checked exception for settings failures, carrying either a message or a wrapped cause.
 */
package talvatra;

public class SettingsException extends Exception {
  public SettingsException(String s) {
    super(s);
  }

  public SettingsException(Exception exception) {
    super(exception);
  }
}
