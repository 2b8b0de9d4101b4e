/*
 * Builds the proxy-credentials page from the captured constructor arguments only when
 * BlockingResultTask asks for its handle. Until then the fields just hold those values.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the proxy prompt through BlockingResultTask and hands its ConnectionFailedPage back to
 * createConnector, where null means cancelled.
 */
class AuthenticationTask extends BlockingResultTask<ConnectionFailedPage, TaskHost> {
  AuthenticationTask(final SvnAuthenticator owner, final ProxiedRepository session, final ProxyList targets, final ProxyServer authEntry, final PasswordHolderStore options) {
    this.outer = owner;
    this.session = session;
    this.targets = targets;
    this.authEntry = authEntry;
    this.options = options;
  }

  @Override
  @NotNull
  protected ConnectionFailedPage createHandle() {
    // Passes the owner's authSettings, so the page uses the same dialog host as the authenticator
    // that started the prompt.
    return new ConnectionFailedPage(session.getServer(), targets, authEntry, options, outer.authSettings);
  }

  final SvnAuthenticator outer;
  final ProxiedRepository session;
  final ProxyList targets;
  final ProxyServer authEntry;
  final PasswordHolderStore options;
}
