package talvatra;

/**
 * The task that runs after a view has been opened or a step has ended when nothing more is to be
 * done.
 */
public final class ViewMode {
    /**
     * One shared task that does nothing; every alias below is this same instance, so an identity
     * check matches all of them.
     */
    public static final Runnable DEFAULT = new Runnable() {
        public void run() {
        }
    };
    public static final Runnable NOOP = DEFAULT;
    public static final Runnable NO_OP = DEFAULT;
    public static final Runnable EMPTY = DEFAULT;
    public static final Runnable REFRESH_TASK = DEFAULT;

    private ViewMode() {
    }
}
