package talvatra;

import java.io.IOException;

/**
 * Saves the owner's defaults store when the primary choice is taken, showing an error if writing
 * fails.
 */
class DefaultsSaveTask extends PrimaryChoiceListener {
	final ProjectDefaultsEditor owner;

	DefaultsSaveTask(ProjectDefaultsEditor page) {
		owner = page;
	}

	@Override
	protected void onPrimary() {
		try {
			owner.store.save();
		} catch (IOException exception) {
			CommandErrorHandler.handleIOErrorMessage(exception, owner.dialogHost, LoggerFactory3.getLogger("talvatra.project.defaults"));
		}
	}
}
