/*
 * Asks the user for an SSL client certificate for one repository URL and writes the answer back
 * into the given SslClientCertificate. ClientCertificatePanel holds the form; this dialog builds
 * it, fills it from the settings and, on confirmation, lets the panel save before the dialog
 * itself finishes.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class ClientCertificateDialog extends ExtendedDialog {
  private final ClientCertificatePanel panel;
  private final SslClientCertificate certificate;

  public ClientCertificateDialog(RepositoryUrl location, @NotNull SslClientCertificate settings, String message, @NotNull DialogHost context) {
    // A non-null message changes the headline from a request for details to a failed-connection
    // notice and becomes the detail text.
    super(67696, SslStrings.getConnectionMessage(location.getDecodedUrl(), message), SslStrings.getDetailsMessage(message), context);

    this.certificate = settings;
    this.panel = new ClientCertificatePanel(context);

    setTitle(SslStrings.getSslConnectionTitle());

    getButtonBar().setButtonLabel(SslStrings.getLoginLabel());
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    // The controls must exist before loadSettings fills them and bind registers them for
    // validation.
    Control panelControl = this.panel.createControls(null, parent);
    this.panel.loadSettings(this.certificate);
    this.panel.bind(getFormContext());

    BindingContext buttonGroup = BindingContext.create();
    this.panel.addToGroup(buttonGroup);
    buttonGroup.finish();
    return panelControl;
  }

  @Override
  protected void setInitialFocus() {
    this.panel.updateEnabledState();
  }

  @Override
  protected void cancel2() {
    // Nothing is saved while the form still fails validation.
    if (!isValidState()) return;

    try {
      // The dialog finishes only from this callback, so closing waits until a stored password has
      // been handled; an InvalidFieldException is reported and the dialog stays open.
      this.panel.saveSettings(this.certificate, new Runnable() {
            public void run() {
              superOkPressed();
            }

            private void superOkPressed() {
              ClientCertificateDialog.super.cancel2();
            }
          });
    } catch (InvalidFieldException ex) {
      ErrorReporter.report(ex, getOwner());
    }
  }
}
