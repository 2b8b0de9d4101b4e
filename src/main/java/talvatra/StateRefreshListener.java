package talvatra;

/**
 * Implemented by objects a model calls back to re-read its state.
 */
public interface StateRefreshListener {
    /**
     * Takes no arguments, so the listener must read all state itself.
     */
    void refresh();
}
