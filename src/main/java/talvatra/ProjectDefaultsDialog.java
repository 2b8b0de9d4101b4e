/*
 * Dialog page for editing the default project settings. The tree page is created with the
 * default-settings title and the given pages, and createContents binds the defaults object once
 * the base contents exist. The base class's load and save hooks are routed through applyValues and
 * saveDefaults to a ProjectSettingsPanels, which builds the page content, fills its widgets from
 * the settings and writes them back.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

final class ProjectDefaultsDialog extends BoundTreePage {
	private final ProjectSettingsPanels panel;
	private final ProjectSettings defaults;

	public ProjectDefaultsDialog(SettingsTypeRegistry registry, ProjectSettings defaults, Environment factory, String[] pages, DialogHost dialogHost) {
		super(
				67696,
				ProjectSettingsStrings.getDefaultProjectSettingsTitle(),
				pages,
				registry,
				dialogHost
		);
		// These checks run only after super has already received pages and dialogHost.
		if (pages == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (dialogHost == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		this.defaults = defaults;
		panel = new ProjectSettingsPanels(factory);
	}

	@Override
	protected void createPageContent(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		panel.buildPanels(this, parent);
	}

	protected void applyValues(ProjectSettings projectSettings) {
		panel.loadSettings(projectSettings);
	}

	protected void saveDefaults(ProjectSettings projectSettings) throws InvalidFieldException {
		panel.saveSettings(projectSettings);
	}

	@Override
	protected void createContents(Shell host) {
		if (host == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		super.createContents(host);
		// Binding happens after super.createContents has built the base contents.
		bind(defaults);
	}

	@Override
	protected void saveData(Visitor visitor) throws InvalidFieldException {
		// The visitor must be a ProjectSettings; any other type fails with ClassCastException, as
		// it does in loadData.
		saveDefaults((ProjectSettings) visitor);
	}

	@Override
	protected void loadData(Visitor visitor) {
		applyValues((ProjectSettings) visitor);
	}
}
