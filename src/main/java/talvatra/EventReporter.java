package talvatra;

/**
 * Receives what a running command reports for its output view: its change events, its messages,
 * and at the end its title and whether it completed.
 */
public interface EventReporter {

	void publish(ChangeEvent event);

	void report(EventKind kind, ChangePath path, String text, EventSeverity severity);

	/**
	 * Called at the end, with the view's title and whether the command completed.
	 */
	void finish(String title, boolean completed);
}
