package talvatra;

/**
 * Told when the selection changes, and when the state around it changes for a reason.
 */
public interface CommandHandler {

	void handle(SelectionEvent2 event);

	void handleWith(SelectionEvent2 event, RefreshReason reason);
}
