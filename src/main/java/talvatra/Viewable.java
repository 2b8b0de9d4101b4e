package talvatra;

/**
 * Keeps the views that show with its settings, while they are open.
 */
public interface Viewable {
    /**
     * Pair each register with an unregister once the view closes.
     */
    void register(BlameViewBase view);

    void unregister(BlameViewBase view);
}
