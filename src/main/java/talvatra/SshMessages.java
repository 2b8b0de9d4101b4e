/*
 * Supplies the fixed English texts of the SSH login dialog and its prompts. Only the two prompt
 * methods take arguments. The connection prompt names the URL, and the failure message puts the
 * reason on its own line after the URL, shortened by TextUtil.truncate with a limit of 120 and a
 * "..." marker.
 */
package talvatra;

public final class SshMessages {
  public static String getConnectionTitle() {
    return "SSH Connection";
  }

  public static String getAuthenticationTitle() {
    return "Authentication";
  }

  public static String getPasswordLabel() {
    return "Password";
  }

  public static String getPrivateKeyTitle() {
    return "Public/Private-Key-Authentication";
  }

  public static String getTunnelLabel() {
    return "Tunnel";
  }

  public static String getPasswordTitle() {
    return "Password";
  }

  public static String getPrivateKeyFileLabel() {
    return "Private Key File";
  }

  public static String getPassphraseLabel() {
    return "Passphrase";
  }

  public static String getPrivateKeyFileHint() {
    return "Please enter a valid private key file.";
  }

  public static String getTunnelHint() {
    return "Please select or add a tunnel.";
  }

  public static String getLoginNameLabel() {
    return "Login Name";
  }

  public static String getLoginNameHint() {
    return "Please enter your user name (account name) for the shell.";
  }

  public static String getConnectionPrompt(String connectionUrl) {
    return "Please enter SSH connection details for " + connectionUrl + ".";
  }

  public static String getConnectionFailureMessage(String connectionUrl, String connect) {
    // The reason goes on a separate line; for example, a 300-character reason is shortened by
    // truncate, while a 50-character one is within the limit.
    return "Could not connect to " + connectionUrl + " for the following reason:\n" +
           TextUtil.truncate(connect, 120, "...");
  }
}
