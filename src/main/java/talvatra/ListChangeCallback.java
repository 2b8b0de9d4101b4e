package talvatra;

/**
 * A callback with no arguments and no result.
 */
public interface ListChangeCallback {
    /**
     * No arguments are passed, so no detail of the change is given.
     */
    void run();
}
