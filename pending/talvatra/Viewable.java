package talvatra;

/**
 * Keeps the views that show with its settings, while they are open.
 */
public interface Viewable {
    void register(ComponentBase view);

    void unregister(ComponentBase view);
}
