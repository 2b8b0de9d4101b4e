package talvatra;

/**
 * The view side of an open project: receives its scans and changes.
 */
public interface ProjectViewModel {
	PropertyFilter getItems();

	/**
	 * ProjectWorkingCopies calls this with itself after each refresh that completes.
	 */
	void setSelection(ProjectWorkingCopies snapshot);

	void fireChange(ProjectWorkingCopies snapshot, RefreshReason reason);
}
