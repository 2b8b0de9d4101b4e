package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Panels;

/**
 * Edits the login and the proxy of a profile reached over HTTP.
 */
final class DavHttpEditor implements ProfileEditor {
  private final UserNameField loginPanel;
  private final ProxySelectionPanel proxyPanel;

  DavHttpEditor(ProxyList proxies, PasswordHolderStore settings, DialogHost context) {
    this.loginPanel = new UserNameField(LoginTexts.getLoginLabel(), context);
    this.proxyPanel = new ProxySelectionPanel(proxies, settings, context);
  }

  public Control createControls(TrackGroup labelGroup, Composite parent) {
    final Composite panel = Panels.createPanel(parent);
    final Control login = loginPanel.createPanel(labelGroup, false, panel);
    final Control proxy = proxyPanel.createControl(panel);

    final GridBuilder builder = new GridBuilder(panel);
    builder.addColumnResizable();
    builder.placeControl(login, builder.addRowFixed(), 0);
    builder.addDefaultRowPadding();
    builder.placeControl(proxy, builder.addRowFixed(), 0);
    return panel;
  }

  public void updateEnabledState() {
    loginPanel.focus();
  }

  public void loadLocation(SvnLocation location) {
    // The location must be a ProxiedRepository. Any other type throws ClassCastException here.
    final ProxiedRepository repository = (ProxiedRepository) location;
    loginPanel.setValue(repository.getUsername(), repository.getPassword());
    // The proxy list is refreshed before the stored proxy is selected in it.
    proxyPanel.refresh();
    proxyPanel.setSelectedProxy(repository.getProxy());
  }

  public void bind(BindingRegistry formContext) {
    loginPanel.registerWith(formContext);
    proxyPanel.setStatus(formContext);
  }

  public void addToGroup(BindingContext buttonGroup) {
    loginPanel.applyStyle(buttonGroup);
    proxyPanel.bindControls(buttonGroup);
  }

  /**
   * The proxy's own login is saved first, then the profile's.
   */
  public void save(SvnLocation location, final Runnable afterSave) throws InvalidFieldException {
    final ProxiedRepository repository = (ProxiedRepository) location;
    // This is the first change to the repository, so if requireUserName throws, the repository is
    // left untouched.
    repository.setUsername(loginPanel.requireUserName());
    final ProxyServer proxy = proxyPanel.getSelectedProxy();
    repository.setProxy(proxy);

    // This saves the profile's password after the proxy's. afterSave is reached only through both
    // onSuccess calls.
    final OutcomeCallback saveLogin = new OutcomeCallback() {
      public void onSuccess() {
        loginPanel.resolve(repository.getPassword(), new OutcomeCallback() {
          public void onSuccess() {
            afterSave.run();
          }
        });
      }
    };
    // Without a proxy there is no proxy login to store, so the profile's password is saved
    // straight away.
    if (proxy == null) {
      saveLogin.onSuccess();
      return;
    }
    proxy.setUsername(proxyPanel.getLoginText());
    proxyPanel.setCredentials(proxy.getPassword(), saveLogin);
  }
}
