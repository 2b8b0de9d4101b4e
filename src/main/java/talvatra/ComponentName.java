package talvatra;

/**
 * The name under which a component of the project window is shown and its state is stored.
 */
public enum ComponentName {
    /**
     * DIRECTORIES is the only component named here.
     */
    DIRECTORIES
}
