/*
 * Revealer whose failure handling shows a warning dialog. The dialog is titled after the about
 * page and owned by that page's owner, names the file manager, and asks the user to open the
 * directory by hand.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

class SettingsRevealer extends Revealer {

	SettingsRevealer(AbstractAboutPage page_, Logger4 configurationDirectory_) {
		super(configurationDirectory_);
		page = page_;
	}
	
	@Override
	protected void onRevealFailed(IOException e_, File configDir_) {
		DialogHelper.showWarning(page.getTitle(), "Could not reveal the settings directory in the " //$NON-NLS-1$
				+ getFileManagerName() + ".", "Please open it manually.", false, page.getOwner()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	final AbstractAboutPage page;
}
