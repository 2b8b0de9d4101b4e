/*
 * Builds the first-steps wizard for a blocking task. It passes whether the repositories are
 * loaded, a license text provider, the shared app context and the proxy settings. It also passes a
 * password prompt seeded with the stored proxy password.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.TextResources;
import org.jetbrains.annotations.NotNull;

class ModelProvider2 extends BlockingResultTask {

	final SettingsManager      project;
	final LicenseManager  settings;
	final TextResources            tracker;
	final Logger4                   context;

	ModelProvider2(TalvaTraLauncher path, SettingsManager versionChecker, LicenseManager licenseTracker, TextResources tracker, Logger4 context) {
		this.project = versionChecker;
		this.settings = licenseTracker;
		this.tracker = tracker;
		this.context = context;
	}

	@Override
	protected @NotNull FirstStepsWizard createHandle() {
		// The active handle is read once when the wizard is created, so the prompt and the wizard
		// share the same host.
		DialogHost host = SwtThreads.getSharedContext().getActiveHandle();
		return new FirstStepsWizard(project.getRepositories().isLoaded(), new LicenseTextProvider(settings, tracker),
			AppContext3.getInstance(), project.getSettings().getProxySettings(),
			new PasswordPromptProvider(project.getSettings().getProxyPassword(), host),  context, host);
	}
}
