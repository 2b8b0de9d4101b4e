package talvatra;

/**
 * Waiting and sleeping that ignore interrupts.
 */
public final class ThreadUtils {
    /**
     * The caller holds the monitor of the object.
     */
    public static void waitOn(final Object monitor) {
        try {
            // Without the monitor held, wait() throws IllegalMonitorStateException.
            monitor.wait();
        }
        catch (InterruptedException e) {
            // ignore
        }
    }

    public static void sleep(final double seconds) {
        sleepSeconds(seconds);
    }

    public static void sleepSeconds(final double seconds) {
        try {
            // Fractions of a millisecond are cut off, so 0.0015 s sleeps 1 ms. A negative value
            // makes Thread.sleep throw IllegalArgumentException. A swallowed interrupt leaves the
            // thread's interrupt flag cleared.
            Thread.sleep((long) (seconds * 1000));
        }
        catch (InterruptedException e) {
            // ignore
        }
    }

    private ThreadUtils() {
    }
}
