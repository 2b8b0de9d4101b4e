/*
 * Holds what SslCertificateManager.collectCandidates gathers from other locations on the same
 * host: their accepted certificates and their current SSL authentications, cached per certificate
 * and consumed from the front.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.auth.SVNSSLAuthentication;

final class AuthCandidates {
    final List certificates = new ArrayList();
    final List authentications = new ArrayList();

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("[");

        SslClientCertificate auth;
        // The comma is appended in the loop update, so it follows every file, for example
        // "[a.p12,b.p12,]".
        for (Iterator iterator = this.certificates.iterator(); iterator.hasNext(); result.append(",")) {
            auth = (SslClientCertificate) iterator.next();
            result.append(auth.getCertificateFile());
        }

        result.append("],[");

        SVNSSLAuthentication auth1;
        // Each entry is appended in the loop update, after the body has cast it, as "file (alias)"
        // with no separator between entries.
        for (Iterator iterator = this.authentications.iterator(); iterator.hasNext(); result.append(auth1.getCertificateFile() + " (" + auth1.getAlias() + ")")) {
            auth1 = (SVNSSLAuthentication) iterator.next();
        }

        result.append("]");
        return result.toString();
    }
}
