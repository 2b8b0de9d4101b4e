package talvatra;

/**
 * Told when the selection changes, and when the state around it changes for a reason.
 */
public interface CommandHandler {

	void handle(ProjectWorkingCopies event);

	/**
	 * Unlike handle, this also carries why the state changed.
	 */
	void handleWith(ProjectWorkingCopies event, RefreshReason reason);
}
