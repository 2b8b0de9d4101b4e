/*
 * Carries the prompt text, the profile, its SSH entry and the allowed choices into a blocking task
 * whose handle is an SshAuthenticationDialog. SshAuthenticationManager builds the task in
 * prepareAuthentication and reads isYes afterwards. createHandle takes the connection context and
 * the parent window from that manager through its package-visible fields.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class SshAuthenticationPromptTask extends BlockingResultTask {
  final String description;
  final SvnSshProfile credentials;
  final SshAuthenticationEntry authentication;
  final boolean allowPassword;
  final boolean allowPrivateKey;
  final boolean allowTunnel;

  final SshAuthenticationManager owner;

  SshAuthenticationPromptTask(SshAuthenticationManager owner, String description, SvnSshProfile credentials,
                              SshAuthenticationEntry authentication, boolean allowPassword, boolean allowPrivateKey,
                              boolean allowTunnel) {
    this.owner = owner;
    this.description = description;
    this.credentials = credentials;
    this.authentication = authentication;
    this.allowPassword = allowPassword;
    this.allowPrivateKey = allowPrivateKey;
    this.allowTunnel = allowTunnel;
  }

  @Override
  @NotNull
  protected ShellDialog createHandle() {
    // Passes the profile's own entry, so the dialog works on the same object that the manager
    // marks accepted once the user confirms.
    SshAuthenticationDialog dialog = new SshAuthenticationDialog(description,
                                                                 credentials.getRepository(),
                                                                 authentication, owner.connectionContext,
                                                                 owner.parentWindow,
                                                                 allowPassword, allowPrivateKey, allowTunnel);
    if (dialog == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return dialog;
  }
}
