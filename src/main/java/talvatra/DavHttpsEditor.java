package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Panels;

/**
 * Edits what the HTTP editor edits, and the client certificate of an HTTPS profile.
 */
final class DavHttpsEditor implements ProfileEditor {
  private final DavHttpEditor httpEditor;
  private final ClientCertificatePanel certificatePanel;
  private final DialogHost context;

  DavHttpsEditor(ProxyList proxies, PasswordHolderStore settings, DialogHost context) {
    // Login and proxy are edited through the HTTP editor, so both profile types lay out and save
    // those fields the same way.
    this.httpEditor = new DavHttpEditor(proxies, settings, context);
    this.certificatePanel = new ClientCertificatePanel(context);
    this.context = context;
  }

  public Control createControls(TrackGroup labelGroup, Composite parent) {
    final Composite panel = Panels.createPanel(parent);
    final Control http = httpEditor.createControls(labelGroup, panel);
    final Control certificate = certificatePanel.createControls(labelGroup, panel);

    final GridBuilder builder = new GridBuilder(panel);
    builder.addColumnResizable();
    builder.placeControl(http, builder.addRowFixed(), 0);
    builder.addDefaultRowPadding();
    builder.placeControl(certificate, builder.addRowFixed(), 0);
    return panel;
  }

  public void updateEnabledState() {
    httpEditor.updateEnabledState();
  }

  public void loadLocation(SvnLocation location) {
    httpEditor.loadLocation(location);
    // The location must be a DavHttpsRepository. getConnector creates the certificate settings if
    // they do not exist yet.
    certificatePanel.loadSettings(((DavHttpsRepository) location).getConnector());
  }

  public void bind(BindingRegistry formContext) {
    httpEditor.bind(formContext);
    certificatePanel.bind(formContext);
  }

  public void addToGroup(BindingContext buttonGroup) {
    httpEditor.addToGroup(buttonGroup);
    certificatePanel.addToGroup(buttonGroup);
  }

  /**
   * The client certificate is saved once the logins are; a certificate file that is missing by
   * then is reported like any other input that fails.
   */
  public void save(final SvnLocation location, final Runnable afterSave) throws InvalidFieldException {
    // The certificate is saved inside the HTTP editor's completion, after both logins. A Runnable
    // cannot throw InvalidFieldException, so it is reported to the dialog host instead.
    httpEditor.save(location, new Runnable() {
      public void run() {
        try {
          certificatePanel.saveSettings(((DavHttpsRepository) location).getConnector(), afterSave);
        } catch (InvalidFieldException e) {
          ErrorReporter.report(e, context);
        }
      }
    });
  }
}
