/*
 * Keeps the window in step with the project. Changes to the current project refresh the title and
 * tree rows, changes to any other project are ignored, and a general refresh updates only the
 * title.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class SessionEventHandler implements ProjectListener<WorkingCopyProject> {

	final ProjectProvider session;
	final StatusTreeBrowser repository;

	SessionEventHandler(RepositoryModel path, ProjectProvider context, StatusTreeBrowser creator) {
		this.owner = path;
		this.session = context;
		this.repository = creator;
	}

	public void onChanged(@NotNull final WorkingCopyProject project) {
		// Compares by identity, so only the very instance held by the session counts.
		if(session.getProject() != project) {
			return;
		}

		owner.refreshTitle();

		repository.getTreeView().refresh();
	}

	public void onRefresh() {
		owner.refreshTitle();
	}

	final RepositoryModel owner;
}
