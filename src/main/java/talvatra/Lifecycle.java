package talvatra;

/**
 * Told when the work it follows starts, stops, is reset or is disposed.
 */
public interface Lifecycle {
    /**
     * LifecycleHooks forwards each of these calls to its hooks in added order.
     */
    void start();

    void stop();

    void reset();

    void dispose();
}
