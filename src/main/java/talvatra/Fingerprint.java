/*
 * Computes, compares and persists the MD5 and SHA digests of an X.509 certificate. Each digest is
 * written as colon-separated upper-case hex pairs. The two values are stored under the keys
 * namespace + "-md5" and namespace + "-sha".
 */
package talvatra;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import lombok.SneakyThrows;

public final class Fingerprint {
  private final String md5;
  private final String sha;

  /**
   * Both digests must be equal; one matching digest alone is not enough.
   */
  public static boolean matches(Fingerprint fingerprint1, Fingerprint fingerprint2) {
    boolean md5Matches = fingerprint1.getMd5().equals(fingerprint2.getMd5());
    boolean shaMatches = fingerprint1.getSha().equals(fingerprint2.getSha());
    return md5Matches && shaMatches;
  }

  public static Fingerprint fromCertificate(X509Certificate cert) {
    return new Fingerprint(digest(cert, "MD5"), digest(cert, "SHA"));
  }

  public static Fingerprint load(ReadableSettings ctx, String nameSpace) {
    String md5 = ctx.getString(nameSpace + "-md5", (String)null);
    String sha = ctx.getString(nameSpace + "-sha", (String)null);
    // If either key is missing, the result is null.
    return (md5 != null && sha != null) ? new Fingerprint(md5, sha) : null;
  }

  public static void store(Fingerprint fingerprint, WritableSettings ctx, String nameSpace) {
    // A null fingerprint writes null under both keys.
    ctx.setString(nameSpace + "-md5", (fingerprint != null) ? fingerprint.getMd5() : null);
    ctx.setString(nameSpace + "-sha", (fingerprint != null) ? fingerprint.getSha() : null);
  }

  private Fingerprint(String md5, String sha) {
    this.md5 = md5;
    this.sha = sha;
  }

  public String getMd5() {
    return this.md5;
  }

  public String getSha() {
    return this.sha;
  }

  @SneakyThrows
  private static String digest(X509Certificate cert, String algorithm) {
    byte[] encodedCert = cert.getEncoded();
    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance(algorithm);
    } catch (NoSuchAlgorithmException e) {
      throw new CertificateException("Can't create MD5-digest!");
    }

    byte[] raw = digest.digest(encodedCert);
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < raw.length; i++) {
      appendHex(raw[i], buffer);
      if (i < raw.length - 1) {
        buffer.append(":");
      }
    }
    return buffer.toString();
  }

  private static void appendHex(byte b, StringBuffer buffer) {
    char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    // The masks keep the byte's sign out of the result: for b = -1 (0xFF), high = 15 and low = 15,
    // which gives "FF".
    int high = (b & 0xF0) >> 4;
    int low = b & 0xF;
    buffer.append(hex[high]);
    buffer.append(hex[low]);
  }
}
