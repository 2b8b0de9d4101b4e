/*
 * Builds the toolbar dropdown for switching projects. addToolBarItem registers a callback that
 * fills the given dropdown by walking the project tree from its root and adding one
 * OpenProjectMenuItem per project. Groups become nested submenus, and project sets are flattened
 * into their member projects at the current level.
 */
package talvatra;

import java.util.Iterator;

import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

public final class ProjectSwitchMenu {
	final TreeRoot projects;
	private final ProjectSwitcher switcher;

	public ProjectSwitchMenu(@NotNull final TreeRoot projects, @NotNull final ProjectSwitcher switcher) {
		this.projects = projects;
		this.switcher = switcher;
	}

	public void addToolBarItem(@NotNull final ToolBar toolbar) {
		final ToolBarHandle handle = new ToolBarHandle(toolbar, false);
		handle.addDropdown("Switch between projects.", new ProjectSwitchMenuCallback(this));
	}

	/*package*/ void addProjectMenuItems(final ProjectGroup group, final MenuBuilder builder) {
		// Each child is tested as a group, then a project, then a set, and the first non-null kind
		// wins, so a node contributes at most once; a node with none of the three adds nothing.
		for (Iterator it = group.getChildren().iterator(); it.hasNext();) {
			final ProjectNode projectNode = (ProjectNode)it.next();

			final ProjectGroup subGroup = projectNode.getGroup();
			if (subGroup != null) {
				// Recursion goes one level deeper per nested group, each level filling the submenu
				// named after its group.
				addProjectMenuItems(subGroup, builder.addSubmenu(subGroup.getName()));
				continue;
			}

			final Project project = projectNode.getProject();
			if (project != null) {
				addProjectItem(project.getNamedItem(), builder);
				continue;
			}

			final ProjectSet set = projectNode.getProjectSet();
			if (set != null) {
				// Set members go into the current builder, not into a submenu, so they appear
				// beside their sibling projects.
				for (Iterator setIterator = set.getProjects().iterator(); setIterator.hasNext();) {
					final Project subProject = (Project)setIterator.next();
					addProjectItem(subProject.getNamedItem(), builder);
				}
				continue;
			}
		}
	}

	private void addProjectItem(final NamedItem item, final MenuBuilder builder) {
		builder.add(new OpenProjectMenuItem(item, switcher));
	}
}
