package talvatra;

/**
 * A computation whose result is wanted on another thread, such as the SWT thread.
 */
public interface Computation {
    /**
     * The result is passed back as a plain Object and may be null.
     */
    Object compute();
}
