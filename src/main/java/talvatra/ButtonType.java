package talvatra;

/**
 * The role of a dialog button, which decides its place in the button bar and its default state.
 */
public enum ButtonType {
    PRIMARY,
    DEFAULT,
    NORMAL,
    CANCEL,
    /**
     * In ButtonBar HELP goes left; the others go right.
     */
    HELP
}
