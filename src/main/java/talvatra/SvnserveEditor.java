package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Panels;

/**
 * Edits the login of an svn:// profile and how its local svnserve is started.
 */
final class SvnserveEditor implements ProfileEditor {
  private final UserNameField loginPanel;
  private final SvnservePanel svnservePanel;
  private final SvnserveSettings svnserveSettings;

  SvnserveEditor(DialogHost context, SvnserveSettings svnserveSettings) {
    this.loginPanel = new UserNameField(LoginTexts.getLoginLabel(), context);
    this.svnservePanel = new SvnservePanel(context);
    this.svnserveSettings = svnserveSettings;
  }

  public Control createControls(TrackGroup labelGroup, Composite parent) {
    final Composite panel = Panels.createPanel(parent);
    final Control login = loginPanel.createPanel(labelGroup, false, panel);
    final Control svnserve = svnservePanel.createControl(panel);

    // One resizable column with two fixed rows: the login on top, the svnserve settings below,
    // with the default padding between them.
    final GridBuilder builder = new GridBuilder(panel);
    builder.addColumnResizable();
    builder.placeControl(login, builder.addRowFixed(), 0);
    builder.addDefaultRowPadding();
    builder.placeControl(svnserve, builder.addRowFixed(), 0);
    return panel;
  }

  public void updateEnabledState() {
    loginPanel.focus();
  }

  public void loadLocation(SvnLocation location) {
    final SvnServeProfile profile = (SvnServeProfile) location;
    // The password goes into the field along with the name, so resolve can later work from the
    // stored password.
    loginPanel.setValue(profile.getUsername(), profile.getPassword());
    svnservePanel.loadFrom(profile, svnserveSettings);
  }

  public void bind(BindingRegistry formContext) {
    loginPanel.registerWith(formContext);
    svnservePanel.register(formContext);
  }

  public void addToGroup(BindingContext buttonGroup) {
    loginPanel.applyStyle(buttonGroup);
    svnservePanel.applyLayout(buttonGroup);
  }

  public void save(SvnLocation location, final Runnable afterSave) throws InvalidFieldException {
    final SvnServeProfile profile = (SvnServeProfile) location;
    // If the user name is rejected, the exception leaves before the svnserve settings are written.
    profile.setUsername(loginPanel.requireUserName());
    svnservePanel.saveTo(profile, svnserveSettings);
    // The password is resolved through a callback. afterSave runs from onSuccess, so the save is
    // not reported as finished until the password is resolved.
    loginPanel.resolve(profile.getPassword(), new OutcomeCallback() {
      public void onSuccess() {
        afterSave.run();
      }
    });
  }
}
