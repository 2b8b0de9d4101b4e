/*
 * TLS server trust decided by the fingerprint of the server's leaf certificate instead of by a
 * certificate authority. The first fingerprint seen for a location is put to the user, and one
 * that differs from the stored value is put to the user again. A fingerprint already stored on a
 * duplicate location is adopted silently. Accepted values are written through the connector; a
 * rejection throws CertificateNotTrustedException.
 */
package talvatra;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;

import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.internal.util.SVNSSLUtil;

import com.miratra.app.gui.SwtThreads;

public final class FingerprintTrustManager implements X509TrustManager {
  private final FingerprintConfirmer prompter;
  private final RepositoryProfiles profileSource;
  private final DavHttpsRepository location;

  public FingerprintTrustManager(@NotNull DavHttpsRepository location, @NotNull FingerprintConfirmer prompter, RepositoryProfiles profiles) {
    this.location = location;
    this.prompter = prompter;
    this.profileSource = profiles;
  }

  public X509Certificate[] getAcceptedIssuers() {
    return null;
  }

  public void checkClientTrusted(X509Certificate[] chain, String authType) {
  }

  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    // The prompter opens dialogs and waits for the answer, so checks must run off the SWT thread.
    SwtThreads.assertNotSwtThread();

    if (chain.length == 0)
      throw new SVNSSLUtil.CertificateNotTrustedException("Can't trust empty certificate list.", null);

    // The shared lock keeps the read, the prompt and the store of a fingerprint together across
    // concurrent checks.
    synchronized (RepositoryProfiles.LOCK) {
      SslClientCertificate connector = this.location.getConnector();
      // Only chain[0] is fingerprinted; the rest of the chain plays no part.
      Fingerprint currentFingerprint = Fingerprint.fromCertificate(chain[0]);
      Fingerprint existingFingerprint = connector.getPasswordStore();

      if (this.profileSource != null) {
        // a fingerprint already accepted for a duplicate location is taken over without asking
        Iterator i = SvnLocationUtil.findMatching(this.location, this.profileSource).iterator();
        while (i.hasNext()) {
          DavHttpsRepository duplicate = (DavHttpsRepository)i.next();
          SslClientCertificate duplicateConnector = duplicate.getConnector();
          Fingerprint duplicateFingerprint = duplicateConnector.getPasswordStore();
          if (duplicateFingerprint != null && Fingerprint.matches(duplicateFingerprint, currentFingerprint)) {
            connector.setPasswordStore(currentFingerprint);
            return;
          }
        }
      }
      // No stored value asks about a new fingerprint, and a differing value asks about a changed
      // one. An equal value passes without a prompt or a write.
      if (existingFingerprint == null) {
        if (!this.prompter.confirmNewFingerprint(this.location.getRepository(), currentFingerprint))
          throw new SVNSSLUtil.CertificateNotTrustedException("Fingerprint has not been accepted.", null);

        connector.setPasswordStore(currentFingerprint);
      } else if (!Fingerprint.matches(existingFingerprint, currentFingerprint)) {
        if (!this.prompter.confirmChangedFingerprint(this.location.getRepository(), currentFingerprint)) {
          throw new SVNSSLUtil.CertificateNotTrustedException("Fingerprint has not been accepted.", null);
        }
        connector.setPasswordStore(currentFingerprint);
      }
    }
  }
}
