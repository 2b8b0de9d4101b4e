package talvatra;

/**
 * Told when the running commands of a view stop or start, so that a stop action can update.
 */
public interface StopCallback {
    /**
     * Called on every change, whether commands stopped or started.
     */
    void onStop();
}
