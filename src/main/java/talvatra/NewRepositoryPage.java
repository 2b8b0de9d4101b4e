/*
 * Wizard page that asks for the directory of a new repository and, on finish, stores it in the
 * wizard with setPrivateKeyFile before the superclass finish runs. The location's text editor is
 * registered with the page controller so validate can reject an empty field. finish refuses a path
 * that exists but is not an empty directory.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class NewRepositoryPage extends WizardPage implements DialogListener2 {
	private final DialogHost parentDialog;
	private FileFieldEditor locationPanel;

	public NewRepositoryPage(SshAuthenticationWizard wizard, DialogHost parentDialog) {
		super(WizardStrings.newRepositoryTitle(), wizard);
		this.parentDialog = parentDialog;
	}

	public void validate(@NotNull AbstractEditor editor) throws DialogException {
		if (editor == this.locationPanel.getTextEditor() && this.locationPanel.isEmpty()) {
			throw new DialogException();
		}
	}

	@Override
	public String getTitle() {
		return WizardStrings.newRepositoryPageTitle();
	}

	@Override
	@NotNull
	public Control createControl(@NotNull Composite parent) {
		Composite panel = com.miratra.app.gui.Composites.createPanel(parent);
		this.locationPanel = FileFieldEditor.createTextField("New Repository Location", true, "Select the directory where the SVN repository should be located.", this.parentDialog, panel);
		GridBuilder.layoutPanel(this.locationPanel);
		this.getController().register(this.locationPanel.getTextEditor(), this);
		this.locationPanel.setDocument(BindingContext.createDocument());
		return panel;
	}

	@Override
	public void finish() {
		File directory = Diagnostics.checkNotNull(this.locationPanel.getFile());
		// A path that does not exist yet is accepted. An existing one must be a directory with no
		// entries, and a null result from list() is reported as not being a directory.
		if (directory.exists()) {
			boolean isDirectory = directory.isDirectory();
			String[] files = directory.list();
			if (!isDirectory || files == null || files.length > 0) {
				String text;
				if (isDirectory && files != null) {
					text = "The specified directory \'" + directory.getAbsolutePath() + "\' is not empty.";
				} else {
					text = "The specified path \'" + directory.getAbsolutePath() + "\' is no directory.";
				}

				DialogHelper.showError(this.getDialogTitle(), "Please select an empty directory.", text, false, this.parentDialog);
				return;
			}
		}

		((SshAuthenticationWizard) this.getWizard()).setPrivateKeyFile(directory);
		// Reached only for a missing path or an empty directory.
		super.finish();
	}
}
