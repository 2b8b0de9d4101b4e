/*
 * Wizard page that shows an svnserve command line for the chosen repository directory and two
 * checkboxes that decide auto-start and validation. onPageShown ticks both boxes and fills the
 * text field with "svnserve -d -r" plus the directory stored earlier in the wizard, so that
 * directory must be set by then. performOk enables auto-start on the svnserve settings of the
 * wizard's tunnel, set by CreateRepositoryAction, when the first box is ticked, and passes the
 * second box to setValidated.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ServerSettingsPage extends WizardPage {
	private SingleLineTextField portField;
	private CheckBoxField anonymousCheckBox;
	private CheckBoxField authCheckBox;

	public ServerSettingsPage(SshAuthenticationWizard wizard) {
		super(WizardStrings.serverSettingsTitle(), wizard);
	}

	@Override
	public String getTitle() {
		return WizardStrings.serverSettingsPageTitle();
	}

	@Override
	@NotNull
	public Control createControl(@NotNull Composite parent) {
		Composite panel = com.miratra.app.gui.Composites.createPanel(parent);
		// The field has no label. It shows the command text set in onPageShown.
		this.portField = SingleLineTextField.create((String) null, panel);
		this.anonymousCheckBox = new CheckBoxField(WizardStrings.anonymousAccessLabel(), panel);
		this.authCheckBox = new CheckBoxField(WizardStrings.authAccessLabel(), panel);
		BindingContext document = BindingContext.create();
		this.anonymousCheckBox.setDocument(document);
		this.authCheckBox.setDocument(document);
		document.initialize();
		// One resizable column with rows 0, 2, 4 and 6 for the info text, the command, and the two
		// checkboxes, with padding rather than a gap before the checkboxes.
		GridBuilder builder = new GridBuilder(panel);
		builder.addColumnResizable();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowPadding();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.placeControl(com.miratra.app.gui.Labels.createLabel(WizardStrings.serverInfoText(), com.miratra.app.gui.SwtThreads.getResources().getDefaultFont(), 300, panel), 0, 0);
		builder.placeControl(this.portField.getControl(), 2, 0);
		builder.placeControl(this.anonymousCheckBox.getControl(), 4, 0, 1, 1, true, true, true, false);
		builder.placeControl(this.authCheckBox.getControl(), 6, 0, 1, 1, true, true, true, false);
		return panel;
	}

	@Override
	public void onPageShown() {
		super.onPageShown();
		// Both boxes are reset to ticked whenever this runs, so earlier choices are not kept.
		this.anonymousCheckBox.setChecked(true);
		this.authCheckBox.setChecked(true);
		this.portField.setText("svnserve -d -r " + ((SshAuthenticationWizard) this.getWizard()).getPrivateKeyFile().getAbsolutePath());
	}

	@Override
	public void cancelRequest() {
		super.cancelRequest();
		((SshAuthenticationWizard) this.getWizard()).addPages();
	}

	@Override
	public void performOk() {
		// Read before super.performOk() so the values stored are the current checkbox states.
		boolean isAnonymous = this.anonymousCheckBox.isChecked();
		boolean isAuth = this.authCheckBox.isChecked();
		super.performOk();
		SshAuthenticationWizard wizard = (SshAuthenticationWizard) this.getWizard();
		// Auto-start is only switched on here. An unticked box leaves the existing settings as
		// they are.
		if (isAnonymous) {
			AutoStartSettings autostart = wizard.getTunnel().getSvnserveSettings();
			autostart.setAutoStart(true);
			autostart.setRepositoryDirectory(wizard.getPrivateKeyFile());
		}

		wizard.setValidated(isAuth);
	}
}
