/*
 * Settings page for the spell checker. createControl lays out the dictionary selection from
 * SpellCheckerPreferences above a description and a file chooser for the personal word file.
 * applySettings copies a SpellCheckSettings into the widgets and saveSettings copies them back
 * after checking the chosen file. Both rely on createControl having run first, because form is
 * assigned only there.
 */
package talvatra;

import java.io.File;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.Panels;
import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class SpellCheckSettingsPanel implements SettingsPage {
	private final SpellCheckerPreferences contentBuilder;
	final DialogHost context;
	private FileChooser form;

	public SpellCheckSettingsPanel(@NotNull final DialogHost context) {
		this.context = context;
		contentBuilder = new SpellCheckerPreferences(context);
	}

	public String getTitle() {
		return SpellCheckStrings.getSpellCheckerTitle();
	}

	@NotNull
	public Control createControl(@NotNull final Composite parent) {
		final Composite panel = Panels.wrapInPanel(parent);

		final Control top = contentBuilder.createControl(panel);

		// form is assigned only here; applySettings and saveSettings use it.
		form = FileChooser.create(SpellCheckStrings.getPersonalFileLabel(), DictionaryEditDialog.createFileChooser(), context, panel);

		final BindingContext bindingContext = BindingContext.create();
		contentBuilder.configure(bindingContext);
		form.bind(bindingContext);
		// Both the preferences and the file chooser are bound before the binding is finished.
		bindingContext.finishBinding();

		// Five columns and five rows are defined; padding and gap entries take the odd indices, so
		// content goes at indices 0, 2 and 4.
		final GridBuilder b = new GridBuilder(panel);
		b.addColumnFixed();
		b.addDefaultColumnPadding();
		b.addColumnResizable();
		b.addDefaultColumnPadding();
		b.addColumnFixed();

		b.addRowResizable();
		b.addDefaultRowPadding();
		b.addRowFixed();
		b.addDefaultRowGap();
		b.addRowFixed();

		b.placeControl(top, 0, 0, 1, 5);

		final Control descriptionLabel = Labels.createLabel(SpellCheckStrings.getPersonalFileDescription(),
			SwtThreads.getResources().getLabelFont(), 400, panel);
		b.placeControl(descriptionLabel, 2, 0, 1, 5);

		b.placeControl(form.getLabelControl(), 4, 0);

		b.placeControl(form.getBrowseButton(), 4, 4);

		return panel;
	}

	public void applySettings(final SpellCheckSettings bean) {
		contentBuilder.setSelection(bean.getWords());
		form.setFile(bean.getPersonalFile());
	}

	public void saveSettings(final SpellCheckSettings bean) throws InvalidFieldException {
		// Null means no personal file was chosen, which passes the checks.
		final File personal = form.getFile();

		if (personal != null) {
			if (!personal.exists()) {
				// Saving is rejected right after the dialog opens, whatever the user picks; once
				// the file has been created, the next save passes this check.
				confirmCreateFile(personal);
				throw new InvalidFieldException(form.getLabelControl(), null);
			}
			// Rejects a path that exists but is a directory or some other non-file.
			if (!personal.isFile()) {
				throw new InvalidFieldException(form.getLabelControl(), "'" + personal.getAbsolutePath() + "' is no file.");
			}
		}

		// The file is stored before the dictionaries, and setWords then resets the cached checker.
		bean.setPersonalFile(personal);
		bean.setWords(contentBuilder.getSelection());
	}

	private void confirmCreateFile(final File personal) {
		final StringBuffer text = new StringBuffer();
		text.append("The file '");
		text.append(personal.getAbsolutePath());
		text.append("' does not exist. Should it be created?");

		final StringBuffer explanation = new StringBuffer();
		explanation.append("Click '");
		explanation.append(UiStrings2.getCancel());
		explanation.append("' to specify a different file.");

		final ButtonsDialog buttonsDialog = new ButtonsDialog(SpellCheckStrings.getSpellCheckerTitle(), text.toString(), explanation.toString(), "Create", false, null, context);
		buttonsDialog.openWithResultHandler(new CreatePersonalFileAction(this, personal));
	}
}
