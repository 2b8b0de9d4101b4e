package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Composites;

/**
 * Proxy of the application's own connections: detected by the system, or a host, port and
 * optional user. The host name tells whose connection the proxy is for.
 */
public final class ProxySettingsPanel implements EditorListener {
   private final String host;
   private final boolean showAutoDetect;

   private CheckBoxField autoDetectCheckBox;
   private SingleLineTextField hostField;
   private SingleLineTextField portField;
   private SpinnerField portSpinner;
   private SingleLineTextField userField;

   public ProxySettingsPanel(String host, boolean showAutoDetect) {
      this.host = host;
      this.showAutoDetect = showAutoDetect;
   }

   @NotNull
   public Control createControl(@NotNull Composite parent) {
      Composite panel = Composites.createPanel(parent);
      autoDetectCheckBox = new CheckBoxField("Detect the proxy automatically", panel);
      autoDetectCheckBox.setVisible(showAutoDetect);
      autoDetectCheckBox.addListener(this);
      hostField = SingleLineTextField.createSingleLine("Host", panel);
      portField = SingleLineTextField.createSingleLine("Port", panel);
      // Limits the port to 0 through 65535, the range of a TCP port.
      portSpinner = new SpinnerField(portField, 0, 65535);
      userField = SingleLineTextField.createSingleLine("User", panel);

      // Column 1 and rows 1, 3 and 5 are gaps; the check box spans all three columns of row 0, and
      // the fields go into rows 2, 4 and 6.
      GridBuilder builder = new GridBuilder(panel);
      builder.addColumnFixed();
      builder.addDefaultColumnPadding();
      builder.addColumnResizable();
      builder.addRowFixed();
      builder.addDefaultRowGap();
      builder.addRowFixed();
      builder.addDefaultRowGap();
      builder.addRowFixed();
      builder.addDefaultRowGap();
      builder.addRowFixed();
      builder.placeControl(autoDetectCheckBox.getControl(), 0, 0, 1, 3);
      builder.placeControl(hostField, 2, 0);
      builder.placeControl(portField, 4, 0);
      builder.placeControl(userField, 6, 0);
      return panel;
   }

   public void bind(@NotNull Settings2 settings, @NotNull ProxyAuthProvider authProvider) {
      // While automatic detection is not offered, the box is never checked, whatever the settings
      // hold.
      autoDetectCheckBox.setChecked(showAutoDetect && settings.isAutoDetect());
      hostField.setText(settings.getHost() != null ? settings.getHost() : "");
      portSpinner.setValue(Integer.valueOf(settings.getPort()));
      userField.setText(settings.getUser() != null ? settings.getUser() : "");
      updateEnabled();
   }

   public void bindTo(@NotNull BindingContext binder) {
      autoDetectCheckBox.setDocument(binder);
      hostField.setDocument(binder);
      portField.setDocument(binder);
      userField.setDocument(binder);
   }

   public void onChanged(@NotNull AbstractEditor editor) {
      updateEnabled();
   }

   /**
    * Without automatic detection an empty host means a direct connection; a host needs a valid
    * port.
    */
   public void applySettings(@NotNull Settings2 settings) throws InvalidFieldException {
      boolean autoDetect = showAutoDetect && autoDetectCheckBox.isChecked();
      String hostName = TextUtil.trimToNull(hostField.getText());
      // The port is checked only for a manual host; with detection on or no host, an invalid port
      // doesn't stop the settings being saved.
      if (!autoDetect && hostName != null) {
         portSpinner.validate();
      }
      Integer port = portSpinner.getValue();
      // An empty port keeps the port stored before.
      settings.set(autoDetect, hostName, port != null ? port.intValue() : settings.getPort(), TextUtil.trimToNull(userField.getText()));
   }

   /**
    * With a user and no stored password, asks for it before the callback runs.
    */
   public void connect(@NotNull ProxyAuthProvider authProvider, @NotNull Runnable afterConnect) {
      // With no user, or a password already stored, the callback runs at once.
      if (TextUtil.trimToNull(userField.getText()) == null || authProvider.hasStoredCredentials()) {
         afterConnect.run();
         return;
      }
      authProvider.requestCredentials("Please enter the proxy password for the connection of " + host + ".", afterConnect);
   }

   private void updateEnabled() {
      // Host, port and user can be edited only while the proxy is not detected automatically.
      boolean manual = !(showAutoDetect && autoDetectCheckBox.isChecked());
      hostField.setEnabled(manual);
      portField.setEnabled(manual);
      userField.setEnabled(manual);
   }
}
