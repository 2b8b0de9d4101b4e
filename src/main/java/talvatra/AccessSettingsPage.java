/*
 * Wizard page that collects a user name and password and, on finish, runs a RepositoryCreator as a
 * wizard task with those texts, the svnserve settings and the dialog host given to the
 * constructor. createControl builds the two fields and an info label. It registers the user field
 * with the page controller, with this page as listener, so validate can reject it while it is
 * empty. finish reads both fields, so createControl must have run before it.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class AccessSettingsPage extends WizardPage implements DialogListener2 {
	private final WizardController wizard;
	private final SvnserveSettings repositoryDir;
	private final DialogHost context;
	private SingleLineTextField userField;
	private SingleLineTextField passwordField;

	public AccessSettingsPage(WizardController wizard, SvnserveSettings repositoryDir, SshAuthenticationWizard sshWizard, DialogHost context) {
		super(WizardStrings.accessSettingsTitle(), sshWizard);
		this.wizard = wizard;
		this.repositoryDir = repositoryDir;
		this.context = context;
	}

	/**
	 * Only the user field is checked. A null text from getTextOrNull raises DialogException, while
	 * the password may stay empty.
	 */
	public void validate(@NotNull AbstractEditor editor) throws DialogException {
		if (editor == this.userField && this.userField.getTextOrNull() == null) {
			throw new DialogException();
		}
	}

	@Override
	public String getTitle() {
		return WizardStrings.accessSettingsPageTitle();
	}

	@Override
	@NotNull
	public Control createControl(@NotNull Composite parent) {
		Composite panel = com.miratra.app.gui.Composites.createPanel(parent);
		this.userField = SingleLineTextField.createSingleLine(WizardStrings.userLabel(), panel);
		this.passwordField = SingleLineTextField.createSingleLine(WizardStrings.passwordLabel(), panel);
		this.getController().register(this.userField, this);
		// Both fields share one binding context, which is initialized only after both are
		// attached.
		BindingContext document = BindingContext.create();
		this.userField.setDocument(document);
		this.passwordField.setDocument(document);
		document.initialize();
		// The grid has three columns (fixed, padding, resizable) and five rows: fixed rows 0, 2
		// and 4 with gaps between them. The info label goes in row 4, column 2, under the fields.
		GridBuilder builder = new GridBuilder(panel);
		builder.addColumnFixed();
		builder.addDefaultColumnPadding();
		builder.addColumnResizable();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.placePanel(this.userField, 0, 0);
		builder.placePanel(this.passwordField, 2, 0);
		builder.placeControl(com.miratra.app.gui.Labels.createLabel(WizardStrings.passwordInfoText(), com.miratra.app.gui.SwtThreads.getResources().getSmallFont(), 300, panel), 4, 2);
		return panel;
	}

	@Override
	public void finish() {
		// The creator is built from the field texts as they are at finish time. The wizard given
		// to the constructor is cast back to SshAuthenticationWizard, which supplies the
		// repository directory when the task runs.
		this.wizard.runTask(WizardStrings.repositoryErrorTitle(), null, new RepositoryCreator((SshAuthenticationWizard) this.getWizard(), this.userField.getText(), this.passwordField.getText(), this.repositoryDir, this.context));
	}
}
