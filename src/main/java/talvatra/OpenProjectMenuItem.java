/*
 * Menu action for one project in the switch menu. An open project gets a "-> " prefix and a switch
 * tooltip, and the current project is shown checked and disabled. Executing asks the switcher to
 * switch to the project, passing ViewMode.DEFAULT as the open runnable.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class OpenProjectMenuItem extends Action {
	private final NamedItem project;
	private final ProjectSwitcher switcher;

	OpenProjectMenuItem(@NotNull final NamedItem project, final ProjectSwitcher switcher_) {
		this.project = project;
		switcher = switcher_;
		if (switcher.isOpen(project)) {
			setText("-> " + project.getName());
			setToolTip("Switch to the open project '" + project.getName() + "'.");
			if (switcher.isCurrent(project)) {
				setChecked(true);
				setCurrent(true);
			}
		}
		else {
			setText(project.getName());
			setToolTip("Open the project '" + project.getName() + "' (" + project.getLabel() + ").");
		}
		initialize();
	}

	@Override
	protected boolean isEnabled() {
		// Disabling the current project stops a click from switching to the project already shown.
		return super.isEnabled() && !switcher.isCurrent(project);
	}

	@Override
	protected void execute() {
		switcher.switchTo(project, ViewMode.DEFAULT);
	}
}
