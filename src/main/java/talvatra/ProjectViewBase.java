package talvatra;

/**
 * What a project view offers its actions beside the project: the selection of its tree, whether
 * its status is shown recursively, and progress operations in its frame.
 */
public interface ProjectViewBase {
	ViewContext getSelectionProvider();

	boolean isRecursive();

	/**
	 * Starts a progress operation with the given title in the view's frame.
	 */
	ProgressOperation startOperation(String title);
}
