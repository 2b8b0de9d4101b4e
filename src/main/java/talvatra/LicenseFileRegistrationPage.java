/*
 * A dialog that registers the product from a license file on disk. createContent builds a bold
 * label with the registration path above a file field and a browse button, and validate rejects a
 * path that is not an existing regular file. cancel2 installs the chosen file through the
 * context's uploader. The callbacks then pass it on in order: LicenseUploadCallback installs the
 * returned bytes, ResubmitRegistrationTask submits the license, and RegistrationRetryTask finally
 * calls the inherited cancel2.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.Panels;
import com.miratra.app.gui.SwtThreads;

public final class LicenseFileRegistrationPage extends ExtendedDialog implements DialogListener2 {
	final LicenseRegistrationContext registrationContext;
	final String registrationKey;
	private FileChooser licenseFileChooser;
	private Button registerButton;
	private Button closeButton;

	public LicenseFileRegistrationPage(LicenseRegistrationContext context, DialogHost host) {
		super(268437616, context.getProductName(), context.getRegistrationUrl(), host);
		this.registrationContext = context;
		// The title text doubles as the key passed to installFromFile, installFromBytes and
		// submitLicense along the registration chain.
		this.registrationKey = RegistrationTexts.registerFileTitle();
		this.setTitle(this.registrationKey);
		this.getPrimaryAction().setText(RegistrationTexts.registerButtonLabel());
	}

	@Override
	protected Control createContent(final Composite composite) {
		final Composite component = Panels.createPanel(composite);
		this.licenseFileChooser = FileChooser.create(
			RegistrationTexts.licenseFileLabel(),
			FileDialogs.create(null, new FileDialogTitle("Select License File"), "Select License File"),
			this.getHost(), component);
		// Registers this page as the text field's listener, which is how validate below receives
		// that editor.
		this.getFormContext().addListener(this.licenseFileChooser.getTextEditor(), this);
		final Control label = Labels.createLabel(this.registrationContext.getRegistrationPath(),
			SwtThreads.getResources().getBoldFont(), 400, component);
		final GridBuilder gridBuilder = new GridBuilder(component);
		gridBuilder.addColumnFixed();
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnResizable();
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnFixed();
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowFixed();
		// Indices count padding and gap tracks too: the label takes row 0 across all five columns,
		// and row 2, after gap row 1, holds the field in column 0 and the browse button in the
		// last column, 4.
		gridBuilder.placeControl(label, 0, 0, 1, 5);
		gridBuilder.placeControl(this.licenseFileChooser.getTextEditor(), 2, 0);
		gridBuilder.placeControl(this.licenseFileChooser.getBrowseButton(), 2, 4);
		return component;
	}

	@Override
	public void validate(final AbstractEditor abstractEditor) throws DialogException {
		// Only the file field is checked; any other editor passes.
		if (abstractEditor == this.licenseFileChooser.getTextEditor()) {
			final File file = this.licenseFileChooser.getFile();
			// A null file, a missing path and a directory are all rejected here.
			if (file == null || !file.isFile()) {
				throw new DialogException(LicenseMessages.getChooseFileHelpMessage());
			}
		}
	}

	@Override
	protected void createContents(final Shell parent) {
		super.createContents(parent);
		// registerButton and closeButton are assigned in addControls and must already be set when
		// they are added to the binding context here.
		final BindingContext forView = BindingContext.create();
		this.licenseFileChooser.bind(forView);
		forView.add(this.registerButton);
		forView.add(this.closeButton);
		forView.apply();
	}

	@Override
	protected void addControls(final ButtonBar buttonBar) {
		this.registerButton = buttonBar.add(ActionFactory.create(this.registrationContext.getLicenseStore(), "register",
			this.registrationKey, this.getHost()), ButtonKind.PRIMARY);
		this.closeButton = buttonBar.add(this.getPrimaryAction(), ButtonKind.SECONDARY);
		buttonBar.add(this.getHelpLink(), ButtonKind.HELP);
		// The close button, not the register button, becomes the default.
		this.setDefaultButton(this.closeButton);
	}

	@Override
	protected void cancel2() {
		// checkNotNull below relies on this guard, because in a valid state validate has already
		// refused a null file.
		if (!this.isValidState()) {
			return;
		}
		final File file = Diagnostics.checkNotNull(this.licenseFileChooser.getFile());
		final Installer uploader = this.registrationContext.getUploader();
		// This starts the callback chain; nothing further happens here, and the inherited cancel2
		// runs only when RegistrationRetryTask is reached.
		uploader.installFromFile(file, this.licenseFileChooser.getTextEditor(), this.registrationKey, this.getHost(),
			new LicenseUploadCallback(this, uploader));
	}

	// Runs the inherited behaviour once the license has been installed and submitted.
	void callSuperCancel2() {
		super.cancel2();
	}
}
