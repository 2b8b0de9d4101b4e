package talvatra;

/**
 * Stands for a command that is not available here: it is always disabled, so it never runs.
 */
public final class NoOpAction extends Action {

    /**
     * Fixed at false; no state of the application makes this command ready.
     */
    @Override
    protected boolean isReady() {
        return false;
    }
}
