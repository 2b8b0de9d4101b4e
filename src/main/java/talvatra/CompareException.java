package talvatra;

/**
 * A comparison could not be computed.
 */
public class CompareException extends Exception {
    /**
     * Keeps the cause, so the underlying failure stays attached.
     */
    public CompareException(String message, Throwable cause) {
        super(message, cause);
    }
}
