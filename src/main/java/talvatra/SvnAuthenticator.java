/*
 * Answers SVNKit authentication callbacks: it picks an SSH, username or SSL provider by credential
 * kind, asks for proxy and key credentials through blocking tasks, builds trust managers and
 * supplies timeouts. checkAuthorization tests credentials by listing a URL with a receiver that
 * discards the entries. Prompts that yield nothing become SVNCancelException, which @SneakyThrows
 * lets escape methods that do not declare it. context and authSettings are package-visible so the
 * prompt tasks can read them.
 */
package talvatra;

import lombok.SneakyThrows;
import javax.net.ssl.TrustManager;

import com.miratra.app.gui.SwtThreads;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.auth.SVNAuthentication;
import org.tmatesoft.svn.core.auth.SVNSSHAuthentication;
import org.tmatesoft.svn.core.auth.SVNSSLAuthentication;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc2.SvnList;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class SvnAuthenticator implements SvnAuthHandler {

  final TaskHost context;
  final DialogHost authSettings;
  private final SshAuthenticationManager credentialProvider;
  private final SslCertificateManager sslProvider;
  private final RepositoryProfiles trustSettings;
  private final TimeoutSettings timeouts;

  public SvnAuthenticator(final @NotNull TaskHost context, final DialogHost authSettings, final @NotNull SshAuthenticationManager credentialProvider, final @NotNull SslCertificateManager sslProvider, final @NotNull TimeoutSettings timeouts, final @NotNull RepositoryProfiles trustSettings) {
    this.context = context;
    this.authSettings = authSettings;
    this.credentialProvider = credentialProvider;
    this.sslProvider = sslProvider;
    this.timeouts = timeouts;
    this.trustSettings = trustSettings;
  }

  public boolean checkAuthorization(final @NotNull SvnLocation repository, @NotNull RepositoryUrl url) {
    final RepositoryAuthenticationProvider authenticationProvider = new RepositoryAuthenticationProvider(repository);
    final SvnOperationFactory svnOperationFactory = new SvnOperationFactory();
    // The same provider goes on both the factory and its options.
    svnOperationFactory.setAuthenticationManager(authenticationProvider);

    final StorageHandle options = StorageHandle.create();
    options.setAuthenticationProvider(authenticationProvider);
    svnOperationFactory.setOptions(options);

    final SvnList list = svnOperationFactory.createList();
    list.setSingleTarget(SvnTarget.fromURL(url.toUrl()));
    list.setReceiver(new ListReceiver(this));

    try {
      list.run();
    } catch (final SVNException e) {
      // Any SVNException counts as unauthorized, not only a rejected login.
      return false;
    }

    return true;
  }

  /**
   * Unknown kinds return null. USERNAME and SSH need an SvnSshProfile and SSL needs a
   * DavHttpsRepository, or the cast throws ClassCastException.
   */
  public SVNAuthentication requestAuthentication(final @NotNull String kind, final @NotNull SvnLocation remote, final boolean previousAuth) {
    SVNAuthentication authentication = null;

    if (kind.equals(ISVNAuthenticationManager.USERNAME)) {
      authentication = credentialProvider.authenticateUserName((SvnSshProfile)remote, previousAuth);
    } else if (kind.equals(ISVNAuthenticationManager.SSH)) {
      authentication = credentialProvider.authenticate((SvnSshProfile)remote, previousAuth);
    } else if (kind.equals(ISVNAuthenticationManager.SSL)) {
      authentication = sslProvider.acquireAuthentication((DavHttpsRepository)remote, previousAuth);
    }

    return authentication;
  }

  @SneakyThrows
  public ProxyManagerAdapter createConnector(final @NotNull ProxiedRepository remote, final @NotNull ProxyList targets, final @NotNull PasswordHolderStore options) {
    // Checks that the caller is off the SWT thread before any prompt is started.
    SwtThreads.assertNotSwtThread();

    final ProxyServer authEntry = remote.getProxy();
    // Prompts when wasCancelled is true, or when a proxy has a host but no password (neither text
    // nor stored) or is not accepted. Example: a host with an unstored empty password prompts,
    // while a host with an accepted text password skips straight to the connector.
    if (wasCancelled(remote) || authEntry != null && authEntry.getHost() != null && (!authEntry.getPassword().hasText() && !authEntry.getPassword().isStored() || !authEntry.isAccepted())) {
      // Without a dialog host no prompt can be shown, so null is returned instead of a connector.
      if (authSettings == null)
        return null;

      // Loads stored passwords for every listed proxy before the page is built.
      for (final Object proxyConfig : targets.getProxies())
        ((ProxyServer)proxyConfig).getPassword().loadIfStored(new DefaultHostStore(authSettings));
      final ConnectionFailedPage result = new AuthenticationTask(this, remote, targets, authEntry, options).getHandle();

      // A null page means the prompt was cancelled, and that becomes SVNCancelException.
      if (result == null)
        throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));

      // The chosen proxy replaces the session's proxy before the connector is built.
      remote.setProxy(result.getSelectedProxy());
    }

    return new ProxyManagerAdapter(remote, context, authSettings);
  }

  public TrustManager createTrustManager(final @NotNull DavHttpsRepository remote) {
    return new FingerprintTrustManager(remote, new FingerprintPrompt(authSettings), trustSettings);
  }

  public SvnLocation rememberAuthentication(final @NotNull SVNAuthentication authentication, final String realm, final boolean save) {
    final SvnLocation authRepository;

    // Only SSH and SSL authentications go to a provider; any other type gives null.
    if (authentication instanceof SVNSSHAuthentication)
      authRepository = credentialProvider.releaseAuthentication((SVNSSHAuthentication)authentication, realm, save);
    else if (authentication instanceof SVNSSLAuthentication)
      authRepository = sslProvider.acceptAuthentication((SVNSSLAuthentication)authentication, realm, save);
    else
      authRepository = null;

    return authRepository;
  }

  public static boolean wasCancelled(final @NotNull ProxiedRepository remote) {
    return remote.isProxyEnabled();
  }

  @SneakyThrows
  @Override
  @NotNull
  public String formatValue(@NotNull final PasswordHolder options) {
    // Read password value
    if (options.loadIfStored(context.createStore(authSettings)) == false) {
      // The task host is told of the cancel before the exception is thrown.
      context.onCancelled();

      throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
    }

    return options.getText();
  }

  @SneakyThrows
  @NotNull
  public Pair getAuthStorage(final @NotNull AuthenticatedRepository key, final @NotNull String label) {
    // A null dialog host, a null dialog and a null pair all end in the same cancel exception.
    if (authSettings != null) {
      final AuthenticationDialog entry = new KeyPromptTask(this, key, label).getHandle();

      if (entry != null) {
        final Pair value = entry.getCredentialPair();

        if (value != null)
          return value;
      }
    }

    throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED, "Authentication cancelled"));
  }

  /**
   * Returns the read timeout in milliseconds; getAuthRetries below likewise returns the connect
   * timeout.
   */
  public int getAuthFailures(final SVNRepository repository) {
    return timeouts.getReadTimeout();
  }

  public int getAuthRetries(final SVNRepository repository) {
    return timeouts.getConnectTimeout();
  }
}
