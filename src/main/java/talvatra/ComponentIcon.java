package talvatra;

/**
 * The icon a component of the project window shows beside its name.
 */
public enum ComponentIcon {
    /**
     * DIRECTORIES is the only component with an icon defined here.
     */
    DIRECTORIES
}
