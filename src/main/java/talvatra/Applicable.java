package talvatra;

/**
 * Applies the current state of what it watches; called once at binding and on each change.
 */
public interface Applicable {
    /**
     * Called at binding as well as on changes, so it must work before any change has happened.
     */
    void apply();
}
