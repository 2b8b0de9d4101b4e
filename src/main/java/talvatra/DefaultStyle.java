package talvatra;

/**
 * The look of a revision graph node; every node is drawn in the default look.
 */
public enum DefaultStyle {
    /**
     * The only constant, so any node's style is always DEFAULT.
     */
    DEFAULT
}
