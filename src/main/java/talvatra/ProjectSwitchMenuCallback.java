/*
 * Fills a dropdown menu with the project tree through ProjectSwitchMenu. When nothing was added,
 * it adds a disabled placeholder item, then finishes the builder.
 */
package talvatra;

import com.miratra.app.gui.MenuAcceptor;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

class ProjectSwitchMenuCallback implements MenuAcceptor {
	final ProjectSwitchMenu menu;

	ProjectSwitchMenuCallback(final ProjectSwitchMenu menu_) {
		menu = menu_;
	}

	public void acceptMenu(@NotNull Menu dropdownMenu) {
		final MenuBuilder builder = new MenuBuilder(false, dropdownMenu);
		menu.addProjectMenuItems(menu.projects.getRoot(), builder);
		// The placeholder keeps the dropdown from opening with no entries.
		if (builder.isEmpty())
			builder.addDisabledItem("No project configured yet");
		builder.finish();
	}
}
