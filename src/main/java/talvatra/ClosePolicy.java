package talvatra;

/**
 * How a window takes a request to close: at once, or only after asking what to do with its
 * unsaved changes.
 */
public enum ClosePolicy {
    /**
     * Closes at once, without asking about unsaved changes.
     */
    DEFAULT,
    ASK
}
