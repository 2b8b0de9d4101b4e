package talvatra;

/**
 * Rejected dialog input; the message, when there is one, tells the user what to correct.
 */
public class DialogException extends Exception {
    /**
     * Carries no message, so there is nothing specific to show the user.
     */
    public DialogException() {
        super();
    }

    public DialogException(String message) {
        super(message);
    }
}
