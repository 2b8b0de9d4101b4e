/*
 * Shows the SSH login dialog for one repository URL and works on a given SshAuthenticationEntry.
 * The constructor builds an SshCredentialsPanel that offers only the allowed password, private-key
 * and tunnel choices. createContent builds the panel's widgets, loads tunnels, passes the entry to
 * applyChanges and registers the widgets with the form. cancel2 hands the entry and the URL to the
 * panel's performLogin and gives it the superclass cancel2 as its callback.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class SshAuthenticationDialog extends ExtendedDialog {
  private final SshCredentialsPanel authenticationPanel;
  private final SshAuthenticationEntry authentication;
  private final RepositoryUrl connection;

  public SshAuthenticationDialog(@NotNull String title, @NotNull RepositoryUrl connection,
                                 @NotNull SshAuthenticationEntry authentication,
                                 TunnelSettings connectionContext, @NotNull DialogHost window,
                                 boolean allowPassword, boolean allowPrivateKey, boolean allowTunnel) {
    super(2160, "SSH Authentication", title,  window);

    this.connection = connection;
    this.authentication = authentication;
    setTitle(SshMessages.getConnectionTitle());

    getHeaderPanel().setLabel("Login");

    authenticationPanel =
      new SshCredentialsPanel(connectionContext, allowPassword, allowPrivateKey, allowTunnel, window);
  }

  @Override
  protected Control createContent(@NotNull Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // The panel's controls are created first, because the three calls that follow all work on the
    // panel after it has been built.
    Control deferredLayout = authenticationPanel.createControl(new TrackGroup(), parent);
    authenticationPanel.loadTunnels();
    authenticationPanel.applyChanges(authentication);
    authenticationPanel.registerWidgets(getFormContext());
    if (deferredLayout == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return deferredLayout;
  }

  @Override
  protected void setInitialFocus() {
    // Updates the panel's button states in place of setting an initial focus.
    authenticationPanel.updateButtons();
  }

  @Override
  protected void cancel2() {
    try {
      authenticationPanel.performLogin(authentication, connection, new Runnable() {
        public void run() {
          SshAuthenticationDialog.super.cancel2();
        }
      });
    } catch (InvalidFieldException g) {
      // An InvalidFieldException is reported against the owner window; the superclass cancel2 is
      // then not reached, because it runs only through the callback.
      ErrorReporter.report(g, getOwner());
    }
  }
}
