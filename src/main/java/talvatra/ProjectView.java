/*
 * The combined contract for a project view: its workspace, tree, status, frame and lifecycle.
 */
package talvatra;

public interface ProjectView extends ProjectProvider, ProjectViewBase, RunnerFactory {
	WorkspaceModel getWorkspace();

	DialogBuilderFactory getTreeModel();

	void refresh();

	boolean isLoaded();

	void setProject(WorkingCopyProject project, RepositoryLocation location);

	ViewContext getTree();

	ActionSelection getStatusModel();

	boolean isDirty();

	ViewFrame getFrame();

	void dispose();

	FileOpenHandler getToolbar();

	boolean isEnabled();
	ProjectList getProjectList();

	default void applyPendingChanges() {
		// Refreshes only when the view reports pending changes. A view with no pending changes is
		// left as it is.
		if (isDirty()) {
			refresh();
		}
	}
}
