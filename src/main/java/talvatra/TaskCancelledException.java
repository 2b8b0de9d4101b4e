package talvatra;

/**
 * Thrown by a task that stops because it was cancelled; it has no result to apply.
 */
public class TaskCancelledException extends Exception {
	public TaskCancelledException() {
		// The message is fixed; callers tell a cancellation by the exception type.
		super("Task cancelled");
	}
}
