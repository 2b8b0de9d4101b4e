package talvatra;

/**
 * Fixed English labels of the SSH credential fields.
 */
public final class SshLabels {
  public static String getSavePasswordLabel() {
    return "Save password";
  }

  public static String getSavePublicKeyLabel() {
    return "Save passphrase";
  }

  public static String getSaveTunnelLabel() {
    return "Tunnel";
  }
}
