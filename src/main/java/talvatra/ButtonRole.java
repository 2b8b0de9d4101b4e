package talvatra;

/**
 * The role of a dialog button, which also tells where the button bar puts it.
 */
public enum ButtonRole {
    /**
     * In ButtonBar only TERTIARY goes left; CANCEL becomes the cancel button.
     */
    PRIMARY, SECONDARY, TERTIARY, DEFAULT, CANCEL
}
