package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Edits the login name and the authentication of an svn+ssh profile.
 */
final class SvnSshEditor implements ProfileEditor {
  private final SshCredentialsPanel credentialsPanel;

  SvnSshEditor(TunnelSettings tunnels, DialogHost context) {
    this.credentialsPanel = new SshCredentialsPanel(tunnels, true, true, true, context);
  }

  public Control createControls(TrackGroup labelGroup, Composite parent) {
    return credentialsPanel.createControl(labelGroup, parent);
  }

  public void updateEnabledState() {
    credentialsPanel.updateButtons();
  }

  public void loadLocation(SvnLocation location) {
    credentialsPanel.loadTunnels();
    // Only svn+ssh profiles may reach this editor; any other location type throws
    // ClassCastException.
    credentialsPanel.applyChanges(((SvnSshProfile) location).getConnector());
  }

  public void bind(BindingRegistry formContext) {
    credentialsPanel.registerWidgets(formContext);
  }

  /**
   * The credentials panel gives its fields their mnemonics itself, when its controls are made.
   */
  public void addToGroup(BindingContext buttonGroup) {
  }

  public void save(SvnLocation location, Runnable afterSave) throws InvalidFieldException {
    // afterSave is handed on to performLogin rather than run here, so it runs only when the panel
    // calls it.
    credentialsPanel.performLogin(((SvnSshProfile) location).getConnector(), location.getRepository(), afterSave);
  }
}
