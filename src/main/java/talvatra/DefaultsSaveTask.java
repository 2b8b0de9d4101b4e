/*
 * On the primary choice, saves the owning page's client defaults; an IOException is reported
 * through the page's listener and logged under the project defaults logger.
 */
package talvatra;

import java.io.IOException;

class DefaultsSaveTask extends PrimaryChoiceListener {
	final BackgroundLoadTask owner;

	DefaultsSaveTask(BackgroundLoadTask page) {
		owner = page;
	}

	@Override
	protected void onPrimary() {
		try {
			owner.client.saveDefaults();
		} catch (IOException exception) {
			CommandErrorHandler.handleIOErrorMessage(exception, owner.listener, LoggerFactory3.getLogger("talvatra.project.defaults"));
		}
	}
}
