package talvatra;

/**
 * The kind of a button of a purchase dialog, which also tells where the button bar puts it.
 */
public enum ButtonIcons {
    /**
     * In ButtonBar both constants go to the right, since neither name is a left one.
     */
    ABORT, CONTINUE
}
