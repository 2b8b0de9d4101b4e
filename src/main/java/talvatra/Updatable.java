package talvatra;

/**
 * Work that is run again whenever its view changes, for example after the view was scrolled.
 */
public interface Updatable {
    /**
     * Called on each view change, so it may run many times.
     */
    void update();
}
