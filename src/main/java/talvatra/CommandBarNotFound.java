package talvatra;

/**
 * Thrown when a dialog is asked to accept while its selection is missing or not allowed; the
 * dialog stays open.
 */
public final class CommandBarNotFound extends RuntimeException {
    public CommandBarNotFound() {
        // The message is fixed; no cause or detail is carried.
        super("No valid selection");
    }
}
