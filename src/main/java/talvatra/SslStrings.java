/*
 * Fixed English texts for the SSL, certificate and fingerprint dialogs.
 */
package talvatra;

final class SslStrings {
  public static String getSslConnectionTitle() {
    return "SSL Connection";
  }

  public static String getCertificateFileLabel() {
    return "Certificate File";
  }

  public static String getCertificatePassphraseLabel() {
    return "Certificate Passphrase";
  }

  public static String getCertificateFileError() {
    return "Please enter a valid client certificate file.";
  }

  public static String getMd5Label() {
    return "MD5 Fingerprint";
  }

  public static String getShaLabel() {
    return "SHA Fingerprint";
  }

  public static String getServerFingerprintLabel() {
    return "Server Fingerprint";
  }

  public static String getUseClientAuthLabel() {
    return "Use client authentication";
  }

  public static String getConnectionMessage(String urlText, String urlError) {
    // Only whether urlError is null matters here: null asks for connection details for urlText,
    // and anything else reports that the connection to urlText failed.
    if (urlError == null)
      return "Enter the SSL connection details for " + urlText;
    return "Could not connect to " + urlText;
  }

  public static String getDetailsMessage(String message) {
    if (message == null)
      return "If necessary for authentication, provide the client certificate.";
    // A long message is shortened by TextUtil.truncate with the limit 255 and the marker "...".
    return "Details: " + TextUtil.truncate(message, 255, "...");
  }

  public static String getLocationLabel() {
    return "Location";
  }

  public static String getAcceptLabel() {
    return "Accept";
  }

  public static String getRejectLabel() {
    return "Reject";
  }

  public static String getLoginLabel() {
    return "Login";
  }
}
