package talvatra;

/**
 * Told when the selection of an action context changes, so the actions on it recompute their
 * state.
 */
public interface ActionObserver {

    /**
     * Carries no details; the receiver recomputes its own state.
     */
    void contextChanged();
}
