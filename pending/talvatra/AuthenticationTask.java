package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the proxy prompt through BlockingResultTask and hands its AuthenticationResult back to
 * createConnector, where null means cancelled.
 */
class AuthenticationTask extends BlockingResultTask<AuthenticationResult, TaskHost> {
  AuthenticationTask(final SvnAuthenticator owner, final ProxiedRepository session, final ProxySettings targets, final ProxyServer authEntry, final PasswordStore3 options) {
    this.outer = owner;
    this.session = session;
    this.targets = targets;
    this.authEntry = authEntry;
    this.options = options;
  }

  @Override
  @NotNull
  protected AuthenticationResult createHandle() {
    // The settings are read from the owner when the handle is made, not when the task is built.
    return new AuthenticationResult(session.getRepositoryUrl(), targets, authEntry, options, outer.authSettings);
  }

  final SvnAuthenticator outer;
  final ProxiedRepository session;
  final ProxySettings targets;
  final ProxyServer authEntry;
  final PasswordStore3 options;
}
