/*
 * A wizard page with two radio options: request a license online, or install a license file picked
 * in a chooser. performRequest either clears the owner dialog's data and runs LicenseRequestJob
 * under the progress runner, or installs the chosen file, after which LicenseResponseCallback
 * stores the bytes and calls the inherited performRequest. acceptedFlag, set through
 * LicenseAcceptanceBox, gates every control in updateControls. retryRequest closes the runner and
 * fills the chooser from the uploader's install directory.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.Panels;
import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.SwtThreads;

public final class LicenseRequestPage extends WizardPage implements ChangeListener2, DialogListener2 {
	private final DialogHost context;
	private final int lockedWidth;
	private final ProgressRunner progressRunner;
	private final LicenseRequestContext requestContext;
	private CheckBoxField2 openBrowserButton;
	private CheckBoxField2 retryButton;
	private FileChooser licenseFileChooser;
	private Control editionLabel;
	private Control manualLabel;
	/**
	 * Starts true and is written by LicenseAcceptanceBox whenever its accepted state changes.
	 */
	boolean acceptedFlag;

	public LicenseRequestPage(final UpdateProgressDialog updateProgressDialog, final Logger4 logger4, final DialogHost context, final int lockedWidth, final LicenseRequestContext licenseRequestContext) {
		super(LicenseTexts2.editionTitle(), updateProgressDialog);
		this.acceptedFlag = true;
		this.context = context;
		this.lockedWidth = lockedWidth;
		this.requestContext = licenseRequestContext;
		// The box gets this page so that its acceptance changes call updateControls here.
		this.progressRunner = new LicenseAcceptanceBox(this, this.getOwner(), false, logger4);
	}

	@Override
	public void onChanged(final AbstractEditor abstractEditor) {
		this.updateControls();
		// Validation of the file field runs again only when the file option changes and the field
		// is enabled.
		if (abstractEditor == this.retryButton && this.licenseFileChooser.isEnabled()) {
			this.licenseFileChooser.validate();
		}
	}

	@Override
	public void validate(final AbstractEditor abstractEditor) throws DialogException {
		// Unlike the registration dialog, only a null file is rejected here; a path to a directory
		// or a missing file passes.
		if (abstractEditor == this.licenseFileChooser.getTextEditor() && this.licenseFileChooser.getFile() == null) {
			throw new DialogException(LicenseMessages.getChooseFileHelpMessage());
		}
	}

	@Override
	public String getTitle() {
		return LicenseTexts2.chooseEditionText();
	}

	@Override
	public Control createContents(final Composite composite) {
		final Composite component = Panels.createPanel(composite);
		final RadioGroup buttonGroup = new RadioGroup();
		this.openBrowserButton = new CheckBoxField2(this.requestContext.getRequestingText(), buttonGroup, component);
		this.retryButton = new CheckBoxField2(this.requestContext.getRetryText(), buttonGroup, component);
		this.licenseFileChooser = FileChooser.create(LicenseTexts2.licenseFileText(),
			FileDialogs.create((TokenizedPath) null, (FileDialogTitle) null, (String) null), this.context, component);
		this.editionLabel = Labels.createLabel(this.requestContext.getFailureText(),
			SwtThreads.getResources().getDefaultFont(), this.lockedWidth, component);
		this.manualLabel = Labels.createLabel(this.requestContext.getManualText(),
			SwtThreads.getResources().getDefaultFont(), this.lockedWidth, component);
		this.openBrowserButton.addListener(this);
		this.retryButton.addListener(this);
		this.openBrowserButton.refresh();
		this.attachListeners(this.getBindingRegistry());
		final BindingContext forView = BindingContext.create();
		this.openBrowserButton.bind(forView);
		this.retryButton.bind(forView);
		this.licenseFileChooser.bind(forView);
		forView.apply();
		// Content sits in rows 0, 2, 4, 6 and 8; rows 1, 5 and 7 are gaps, and rows 3 and 9 are
		// padding. The option buttons span all six columns, the labels start at column 1 and span
		// five columns, and in row 8 the file field is in column 1 and the browse button in column
		// 5.
		final GridBuilder gridBuilder = new GridBuilder(component);
		gridBuilder.addDefaultColumnFlexible();
		gridBuilder.addColumnFixed();
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnResizable();
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnFixed();
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowPadding();
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowPadding();
		gridBuilder.placeControl(this.openBrowserButton.getControl(), 0, 0, 1, 6);
		gridBuilder.placeControl(this.editionLabel, 2, 1, 1, 5);
		gridBuilder.placeControl(this.retryButton.getControl(), 4, 0, 1, 6);
		gridBuilder.placeControl(this.manualLabel, 6, 1, 1, 5);
		gridBuilder.placeControl(this.licenseFileChooser.getTextEditor(), 8, 1);
		gridBuilder.placeControl(this.licenseFileChooser.getBrowseButton(), 8, 5);
		return component;
	}

	@Override
	public void performRequest() {
		if (this.openBrowserButton.isChecked()) {
			((UpdateProgressDialog) this.getOwner()).setData((byte[]) null);
			this.progressRunner.run("Requesting license", "Please wait a few moments.", new LicenseRequestJob(
				(UpdateProgressDialog) this.getOwner(), this.requestContext, this.context));
		} else {
			// The null check relies on validate having refused a null file while the file option
			// is in use.
			final File file = Diagnostics.checkNotNull(this.licenseFileChooser.getFile());
			this.requestContext.getUploader().installFromFile(file, this.licenseFileChooser.getTextEditor(),
				LicenseTexts2.licenseTitle(), this.context, new LicenseResponseCallback(this));
		}
	}

	// Runs the inherited behaviour once the license file has been installed.
	void callSuperPerformRequest() {
		super.performRequest();
	}

	@Override
	public void cancelRequest() {
		throw new UnsupportedOperationException();
	}

	public void retryRequest() {
		// The runner is closed before the chooser is touched.
		this.progressRunner.close();
		final File installDirectory = this.requestContext.getUploader().getInstallDirectory();
		// With no install directory the chooser keeps its file, but the controls are still updated
		// below.
		if (installDirectory != null) {
			this.licenseFileChooser.setFile(installDirectory);
			this.retryButton.refresh();
		}
		this.updateControls();
	}

	private void attachListeners(final BindingRegistry bindingRegistry) {
		bindingRegistry.register(this.openBrowserButton, this);
		bindingRegistry.register(this.retryButton, this);
		bindingRegistry.register(this.licenseFileChooser.getTextEditor(), this);
	}

	final void updateControls() {
		// When acceptedFlag is false everything is disabled; the chooser also needs the file
		// option, so with acceptance true and the request option checked it stays disabled.
		CheckBoxField2.setFieldsEnabled(this.acceptedFlag, this.openBrowserButton, this.retryButton);
		this.licenseFileChooser.setEnabled(this.acceptedFlag && this.retryButton.isChecked());
		this.editionLabel.setEnabled(this.acceptedFlag);
		this.manualLabel.setEnabled(this.acceptedFlag);
	}
}
