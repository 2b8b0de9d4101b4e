/*
 * Runs when the user picks the primary choice in the dialog that asks whether to create the
 * personal word file. It creates the file's parent directory if needed and then the empty file.
 * Each failure shows a warning through the settings panel's dialog context and ends the action.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

class CreatePersonalFileAction extends PrimaryChoiceListener {
	final File file;
	final SpellCheckSettingsPanel panel;

	CreatePersonalFileAction(final SpellCheckSettingsPanel panel_, final File file_) {
		file = file_;
		panel = panel_;
	}

	@Override
	protected void onPrimary() {
		final File parent = file.getParentFile();
		// The short-circuit skips mkdirs when the directory already exists; mkdirs returning false
		// means the directory could not be made.
		if (!(parent.isDirectory() || parent.mkdirs())) {
			DialogHelper.showWarning(SpellCheckStrings.getSpellCheckerTitle(), "Could not create the directory '" + parent.getAbsolutePath() + "'.", "Maybe you don't have the necessary permissions?", false, panel.context);
			return;
		}

		try {
			// The boolean result is ignored, so a file that already exists counts as success; only
			// an IOException leads to the warning.
			file.createNewFile();
		}
		catch (IOException e) {
			DialogHelper.showWarning(SpellCheckStrings.getSpellCheckerTitle(), "Could not create the file '" + file.getAbsolutePath() + "'.", "Maybe you don't have the necessary permissions?", false, panel.context);
		}
	}}
