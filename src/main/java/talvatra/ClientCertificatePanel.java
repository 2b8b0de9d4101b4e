/*
 * Builds and runs the SSL client-certificate form: a check box that turns client authentication
 * on, a certificate file chooser, a passphrase field and a check box for keeping the passphrase.
 * The owning dialog calls createControls first, then loadSettings, bind and addToGroup. The form
 * is validated through validate, and the settings are written back with saveSettings, which
 * reports completion through a callback instead of a return value.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.io.dav.http.HTTPSSLKeyManager;

import com.miratra.app.gui.Panels;

import lombok.SneakyThrows;

public final class ClientCertificatePanel implements DialogListener2 {
  private final DialogHost context;

  private CheckBoxField useCertificateCheckBox;
  private FileChooser certificateFileField;
  private PasswordField passwordField;
  private CheckBoxField storePasswordCheckBox;

  public ClientCertificatePanel(@NotNull DialogHost context) {
    this.context = context;
  }

  @SneakyThrows
  public void validate(@NotNull AbstractEditor editor) {
    if (editor == this.certificateFileField.getTextEditor() || editor == this.passwordField) {
      File certificateFile = this.certificateFileField.getFile();
      if (certificateFile == null)
        throw new DialogException();
      if (!certificateFile.isAbsolute() || !certificateFile.isFile()) {
        throw new DialogException("Please enter or select the client certificate file.");
      }
      try {
        HTTPSSLKeyManager.loadClientCertificate(certificateFile, this.passwordField.getText());
      } catch (SVNException e) {
        throw new DialogException("Please enter the correct client certificate password.");
      }
    }
  }

  public Control createControls(TrackGroup labelGroup, Composite parent) {
    Composite panel = Panels.createPanel(parent);

    this.useCertificateCheckBox = new CheckBoxField(SslStrings.getUseClientAuthLabel(), panel);
    this.certificateFileField = FileChooser.create(SslStrings.getCertificateFileLabel(), FileDialogs.create(null, null, null), this.context, panel);
    this.passwordField = new PasswordField(SslStrings.getCertificatePassphraseLabel(), panel);
    this.storePasswordCheckBox = new CheckBoxField(SshLabels.getSavePasswordLabel(), panel);

    LayoutHelper.group(this.useCertificateCheckBox, LayoutHelper.group(this.certificateFileField), LayoutHelper.groupWithGap(this.passwordField), LayoutHelper.groupWithGap(this.storePasswordCheckBox));

    // Six columns: a flexible indent, a fixed label column sized with labelGroup, padding, a
    // resizable field column, padding and a fixed column for the browse button. The four fixed
    // rows are separated by gaps, so the controls sit in rows 0, 2, 4 and 6.
    GridBuilder gridBuilder = new GridBuilder(panel);
    gridBuilder.addDefaultColumnFlexible();
    gridBuilder.addColumnFixed(0, labelGroup);
    gridBuilder.addDefaultColumnPadding();
    gridBuilder.addColumnResizable();
    gridBuilder.addDefaultColumnPadding();
    gridBuilder.addColumnFixed();

    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();

    // The enable check box spans all six columns; the store check box starts at column 3 and sits
    // under the password field.
    gridBuilder.placeControl(this.useCertificateCheckBox.getControl(), 0, 0, 1, 6, true, true, true, false);
    gridBuilder.placeControl(this.certificateFileField.getTextEditor(), 2, 1);
    gridBuilder.placeControl(this.certificateFileField.getBrowseButton(), 2, 5);
    gridBuilder.placeControl(this.passwordField, 4, 1, 1, 3);
    gridBuilder.placeControl(this.storePasswordCheckBox.getControl(), 6, 3, 1, 3, true, true, true, false);

    return panel;
  }

  public void loadSettings(SslClientCertificate settings) {
    // The box is ticked exactly when a certificate file is stored.
    this.useCertificateCheckBox.setValue((settings.getCertificateFile() != null));
    this.certificateFileField.setFile(settings.getCertificateFile());

    PasswordHolder certificateKey = settings.getCertificateKey();
    ValueUtils.applyValue(this.passwordField, certificateKey);
    this.storePasswordCheckBox.setValue(certificateKey.isStored());
  }

  public void bind(BindingRegistry formContext) {
    // The panel acts as the validator for these three editors.
    formContext.addBinding(this.useCertificateCheckBox, this);
    formContext.addBinding(this.certificateFileField.getTextEditor(), this);
    formContext.addBinding(this.passwordField, this);
  }

  public void saveSettings(final SslClientCertificate settings, final Runnable afterSave) throws InvalidFieldException {
    final PasswordHolder certificateKey = settings.getCertificateKey();
    // With authentication off, both the file and the passphrase are cleared, and saving completes
    // at once.
    if (!this.useCertificateCheckBox.getValue()) {
      certificateKey.setText((String)null);
      settings.setCertificateFile(null);
      afterSave.run();
      return;
    }
    File certificateFile = this.certificateFileField.getFile();
    // Only existence is required here, while validate requires an absolute path to a regular file.
    if (certificateFile == null || !certificateFile.exists()) {
      throw new InvalidFieldException(this.certificateFileField.getTextEditor(), SslStrings.getCertificateFileError());
    }
    settings.setCertificateFile(certificateFile);
    certificateKey.setText(ValueUtils.textOf(this.passwordField));
    // Without storing, saving completes right away; with storing, afterSave runs only from
    // onSuccess of the key load.
    if (!this.storePasswordCheckBox.getValue()) {
      afterSave.run();
      return;
    }
    certificateKey.load(new DefaultHostStore(this.context), new OutcomeCallback() {
          @Override
          public void onSuccess() {
            afterSave.run();
          }
        });
  }

  public void addToGroup(BindingContext buttonGroup) {
    this.useCertificateCheckBox.setDocument(buttonGroup);
    this.certificateFileField.bind(buttonGroup);
    this.passwordField.setDocument(buttonGroup);
    this.storePasswordCheckBox.setDocument(buttonGroup);
  }

  /**
   * Called when the dialog sets its initial focus. An enabled file field holding no regular file
   * is cleared and keeps the focus; otherwise an enabled password field receives it.
   */
  public void updateEnabledState() {
    if (this.certificateFileField.isEnabled()) {
      File certificateFile = this.certificateFileField.getFile();
      if (certificateFile == null || !certificateFile.isFile()) {
        this.certificateFileField.setFile(null);
        return;
      }
    }
    if (this.passwordField.isEnabled())
      this.passwordField.focus();
  }
}
