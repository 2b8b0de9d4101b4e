package talvatra;

/**
 * Told on the SWT thread when the first scan of an opened project has finished.
 */
public interface ProjectRef {
	/**
	 * Called on the SWT thread, so widgets may be touched directly here.
	 */
	void onScanFinished();
}
