package talvatra;

/**
 * The end of the button bar that a button goes to.
 */
public enum ButtonAlign {
    /**
     * RIGHT matches none of ButtonBar's left names, so it lands on the right.
     */
    RIGHT
}
