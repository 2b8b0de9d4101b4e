package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.auth.SVNAuthentication;
import org.tmatesoft.svn.core.auth.SVNPasswordAuthentication;
import org.tmatesoft.svn.core.auth.SVNSSHAuthentication;
import org.tmatesoft.svn.core.auth.SVNUserNameAuthentication;
import org.tmatesoft.svn.core.internal.io.svn.ISVNConnector;
import org.tmatesoft.svn.core.io.ISVNTunnelProvider;

/**
 * Authenticates with what one profile holds, without prompting: a password or passphrase that is
 * not at hand leaves its credentials out, so the access fails instead.
 */
final class RepositoryAuthenticationProvider extends BasicAuthenticationManager implements ISVNTunnelProvider {
  private final SvnLocation location;

  public RepositoryAuthenticationProvider(@NotNull SvnLocation location) {
    // Static because it runs inside the super call, before location is stored.
    super(createAuthentications(location));
    this.location = location;
    // svnserve lets a read pass anonymously; a password at hand must be tried itself
    setAuthenticationForced(location instanceof AuthenticatedRepository && ((AuthenticatedRepository)location).getPassword().hasText());

    if (location instanceof ProxiedRepository) {
      final ProxyServer proxy = ((ProxiedRepository)location).getProxy();
      // A proxy without a host is ignored; without password text, null is passed and the proxy
      // gets no password.
      if (proxy != null && proxy.getHost() != null) {
        final PasswordHolder password = proxy.getPassword();
        setProxy(proxy.getHost(), proxy.getPort(), proxy.getUsername(), password.hasText() ? password.getText() : null);
      }
    }
  }

  public ISVNConnector createTunnelConnector(SVNURL url) {
    // The URL is not consulted; every tunnel comes from this profile.
    return SvnAuthenticationManager.toConnector(location);
  }

  private static SVNAuthentication[] createAuthentications(SvnLocation location) {
    final List authentications = new ArrayList();
    if (location instanceof AuthenticatedRepository) {
      final AuthenticatedRepository repository = (AuthenticatedRepository)location;
      // The user name is offered even when no password is at hand.
      authentications.add(new SVNUserNameAuthentication(repository.getUsername(), false));
      if (repository.getPassword().hasText()) {
        // The final false keeps SVNKit from storing these credentials.
        authentications.add(new SVNPasswordAuthentication(repository.getUsername(), repository.getPassword().getText(), false));
      }
    }
    else if (location instanceof SvnSshProfile) {
      final SvnSshProfile profile = (SvnSshProfile)location;
      authentications.add(SshAuthenticationManager.createUserNameAuthentication(profile));
      final SshAuthenticationEntry entry = profile.getConnector();
      // -1 when the profile names no port.
      final int port = location.getPort() != null ? location.getPort().intValue() : -1;
      final SshAuthenticationMethod method = entry.getMethod();
      if (method instanceof PasswordAuthentication) {
        final PasswordHolder password = ((PasswordAuthentication)method).getPassword();
        if (password.hasText()) {
          authentications.add(new SVNSSHAuthentication(entry.getLoginName(), password.getText(), port, false));
        }
      }
      else if (method instanceof PrivateKeyAuthentication) {
        final PrivateKeyAuthentication key = (PrivateKeyAuthentication)method;
        // A key file without passphrase text adds no SSH authentication at all.
        if (key.getPassphrase().hasText()) {
          authentications.add(new SVNSSHAuthentication(entry.getLoginName(), key.getPrivateKeyFile(), key.getPassphrase().getText(), port, false));
        }
      }
      else if (method instanceof TunnelAuthentication) {
        // A tunnel is offered with the login name and no password.
        authentications.add(new SVNSSHAuthentication(entry.getLoginName(), (String)null, port, false));
      }
    }
    return (SVNAuthentication[])authentications.toArray(new SVNAuthentication[authentications.size()]);
  }
}
