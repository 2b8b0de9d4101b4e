package talvatra;

/**
 * Shows the state of the current selection in a window's status bar.
 */
public interface StatusBarUpdater {
	/**
	 * Called to refresh the status bar from the current selection.
	 */
	void updateStatusBar();
}
