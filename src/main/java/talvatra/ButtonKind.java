package talvatra;

/**
 * The kind of a dialog button, which also tells where the button bar puts it.
 */
public enum ButtonKind {
    /**
     * In ButtonBar only HELP goes left; CANCEL also becomes the cancel button.
     */
    PRIMARY, SECONDARY, REGULAR, STANDARD, CANCEL, HELP
}
