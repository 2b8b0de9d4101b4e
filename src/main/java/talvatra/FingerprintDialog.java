/*
 * Modal dialog that shows a server fingerprint for a repository location and lets the user accept
 * or reject it. A header with an icon, a bold headline and a detail text sits above read-only rows
 * for the location, the MD5 digest and the SHA digest, and a button bar sits below. The
 * defaultAccept flag chooses both the header icon and the default button, and setInitialFocus puts
 * the keyboard focus on that default button.
 */
package talvatra;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.Panels;
import com.miratra.app.gui.SwtThreads;

public final class FingerprintDialog extends ShellDialog {
  private final RepositoryUrl location;
  private final Fingerprint fingerprint;
  private final String headline;
  private final String detail;
  private final boolean defaultAccept;

  public FingerprintDialog(@NotNull RepositoryUrl location, @NotNull Fingerprint fingerprint, String headline, String detail, boolean defaultAccept, @NotNull DialogHost context) {
    super(67696, context);
    this.location = location;
    this.fingerprint = fingerprint;
    this.headline = headline;
    this.detail = detail;
    this.defaultAccept = defaultAccept;

    setTitle(SslStrings.getServerFingerprintLabel());
  }

  @Override
  protected void createContents(@NotNull Shell parent) {
    Composite panel = Panels.createPanel(parent);

    Control buttonArea = createButtons(panel);
    Composite detailsArea = createDetailsArea(panel);

    ContentDialog.layoutControls(detailsArea, buttonArea, panel);
  }

  @Override
  protected void setInitialFocus() {
    getDialogShell().getDefaultButton().setFocus();
  }

  private Control createButtons(Composite parent) {
    ButtonBar buttonBar = new ButtonBar(parent);

    // The accept item closes the dialog with 2 and the reject item with -1.
    Button acceptButton = buttonBar.addButton(new CloseDialogItem(this, SslStrings.getAcceptLabel(), 2), ButtonType.PRIMARY);
    Button rejectButton = buttonBar.addButton(new CloseDialogItem(this, SslStrings.getRejectLabel(), -1), ButtonType.CANCEL);

    BindingContext buttonGroup = BindingContext.create();
    buttonGroup.add(acceptButton);
    buttonGroup.add(rejectButton);
    buttonGroup.finish();

    // With defaultAccept true, the reject button is the default; otherwise the accept button is.
    setDefaultButton(this.defaultAccept ? rejectButton : acceptButton);

    return buttonBar.build();
  }

  private Composite createDetailsArea(Composite parent) {
    Composite panel = Panels.createPanel(parent);

    Composite headerArea = createHeaderArea(panel);

    SingleLineTextField locationField = SingleLineTextField.createField(SslStrings.getLocationLabel(), panel);
    locationField.setValue(RepositoryLabels.INSTANCE.format(this.location));

    SingleLineTextField md5Field = SingleLineTextField.createField(SslStrings.getMd5Label(), panel);
    md5Field.setValue(this.fingerprint.getMd5());

    SingleLineTextField shaField = SingleLineTextField.createField(SslStrings.getShaLabel(), panel);
    shaField.setValue(this.fingerprint.getSha());

    // Three columns (label, padding, value) and four fixed rows with gaps, so the header and the
    // three fields take rows 0, 2, 4 and 6. The header spans all three columns.
    GridBuilder gridBuilder = new GridBuilder(panel);
    gridBuilder.addColumnFixed();
    gridBuilder.addDefaultColumnPadding();
    gridBuilder.addColumnResizable();

    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();

    gridBuilder.placeControl(headerArea, 0, 0, 1, 3);
    gridBuilder.placeControl(locationField, 2, 0);
    gridBuilder.placeControl(md5Field, 4, 0);
    gridBuilder.placeControl(shaField, 6, 0);

    return panel;
  }

  private Composite createHeaderArea(Composite parent) {
    Composite panel = Panels.createPanel(parent);

    int maxWidth = 500;

    Control headlineLabel = Labels.createLabel(this.headline, SwtThreads.getResources().getBoldFont(), 500, panel);
    Control detailLabel = Labels.createLabel(this.detail, SwtThreads.getResources().getDefaultFont(), 500, panel);

    GridBuilder gridBuilder = new GridBuilder(panel);
    gridBuilder.addColumnFixed();
    gridBuilder.addDefaultColumnFlexible();
    gridBuilder.addColumnResizable();

    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowIfRequired();

    // defaultAccept true shows the ACCEPT icon, otherwise REJECT. The icon spans rows 0 to 2 in
    // column 0, while the headline and the detail sit in column 2 of rows 0 and 2.
    gridBuilder.placeControl((this.defaultAccept ? Icons.ACCEPT : Icons.REJECT).create(panel), 0, 0, 3, 1, true, true, false, true);
    gridBuilder.placeControl(headlineLabel, 0, 2);
    gridBuilder.placeControl(detailLabel, 2, 2);

    return panel;
  }
}
