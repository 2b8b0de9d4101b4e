package talvatra;

/**
 * Thrown when a command cannot be carried out, for example because its target does not exist.
 */
public class CommandException extends RuntimeException {
	/**
	 * Leaves the message null.
	 */
	public CommandException() {
		super();
	}

	public CommandException(String message) {
		super(message);
	}
}
