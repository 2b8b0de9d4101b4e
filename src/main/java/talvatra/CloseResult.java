package talvatra;

/**
 * What a window does when it is asked to close: close at once, or ask first.
 */
public enum CloseResult {
    /**
     * Close without asking.
     */
    CLOSE,
    /**
     * Ask the user before closing.
     */
    CONFIRM
}
