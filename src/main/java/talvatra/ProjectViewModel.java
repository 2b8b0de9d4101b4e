package talvatra;

/**
 * The view side of an open project: receives its scans and changes.
 */
public interface ProjectViewModel {
	PropertyFilter getItems();

	void setSelection(SelectionEvent2 snapshot);

	void fireChange(SelectionEvent2 snapshot, RefreshReason reason);
}
