/*
 * Declares what a repository authentication backend supplies. It covers authorization checks for a
 * location and URL, requesting and remembering SVNKit authentications by kind, and auth storage
 * lookup. It also covers proxy connectors, trust managers for HTTPS repositories, and
 * per-repository failure and retry counts.
 */
package talvatra;

import javax.net.ssl.TrustManager;

import org.tmatesoft.svn.core.auth.SVNAuthentication;
import org.tmatesoft.svn.core.io.SVNRepository;

interface SvnAuthHandler {
    boolean checkAuthorization(SvnLocation location, RepositoryUrl url);

    SVNAuthentication requestAuthentication(String kind, SvnLocation location, boolean force);

    SvnLocation rememberAuthentication(SVNAuthentication authentication, String kind, boolean force);

    String formatValue(PasswordHolder holder);

    Pair getAuthStorage(AuthenticatedRepository repository, String kind);

    ProxyManagerAdapter createConnector(ProxiedRepository repository, ProxyList options, PasswordHolderStore store);

    TrustManager createTrustManager(DavHttpsRepository repository);

    int getAuthFailures(SVNRepository repository);

    int getAuthRetries(SVNRepository repository);
}
