package talvatra;

/**
 * Receives the current message of a running task.
 * <p>
 * The message is known under several names: each name forwards to the next, so an implementation
 * overrides one of them and every name reaches it.
 */
public interface ProgressMessageListener {

	/**
	 * This is the same object as ProgressLog.NONE, whose setMessage ends the cycle.
	 */
	ProgressMessageListener NONE = ProgressLog.NONE;

	/**
	 * All sixteen names form one cycle from setMessage back to setMessage. Overriding none of them
	 * recurses until StackOverflowError.
	 */
	default void setMessage(String message) {
		onMessage(message);
	}

	default void onMessage(String message) {
		setStatusText(message);
	}

	default void setStatusText(String message) {
		reportStatus(message);
	}

	default void reportStatus(String message) {
		reportMessage(message);
	}

	default void reportMessage(String message) {
		setInfo(message);
	}

	default void setInfo(String message) {
		setStatus(message);
	}

	default void setStatus(String message) {
		report(message);
	}

	default void report(String message) {
		accept(message);
	}

	default void accept(String message) {
		log(message);
	}

	default void log(String message) {
		message(message);
	}

	default void message(String message) {
		setTitle(message);
	}

	default void setTitle(String message) {
		addLine(message);
	}

	default void addLine(String message) {
		complete(message);
	}

	default void complete(String message) {
		update(message);
	}

	default void update(String message) {
		info(message);
	}

	default void info(String message) {
		setMessage(message);
	}
}
