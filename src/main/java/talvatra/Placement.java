package talvatra;

/**
 * The end of the button bar that a button goes to.
 */
public enum Placement {
    LEFT, RIGHT
}
