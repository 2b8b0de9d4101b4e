/*
 * Blocking task that, when BlockingResultTask asks for its handle, builds the credentials dialog
 * for one repository and label, using the authenticator's task host and dialog host.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class KeyPromptTask extends BlockingResultTask<AuthenticationDialog, TaskHost> {
  KeyPromptTask(final SvnAuthenticator authenticator, final AuthenticatedRepository key, final String label) {
    this.authenticator = authenticator;
    this.key = key;
    this.label = label;
  }

  @Override
  @NotNull
  protected AuthenticationDialog createHandle() {
    return new AuthenticationDialog(key, label, authenticator.context, authenticator.authSettings);
  }

  final @NotNull SvnAuthenticator authenticator;
  final @NotNull AuthenticatedRepository key;
  final @NotNull String label;
}
