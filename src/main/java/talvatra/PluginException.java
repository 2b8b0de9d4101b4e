/*
 * Checked exception for plugin errors, with an optional cause.
 */
package talvatra;

public final class PluginException extends Exception {
  public PluginException(String message) {
    super(message);
  }

  public PluginException(String message, Throwable cause) {
    super(message, cause);
  }
}
