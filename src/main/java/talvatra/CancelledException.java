package talvatra;

/**
 * Thrown when a scan stops because its task was cancelled; the cause is the cancellation that
 * stopped it.
 */
public final class CancelledException extends RuntimeException {

	/**
	 * Unchecked, so it passes through callbacks that declare no checked exceptions.
	 */
	public CancelledException(Throwable cause) {
		super("Operation cancelled", cause);
	}
}
