package talvatra;

/**
 * Hands the parent to the connection log export when performed.
 */
public final class EnableDebugLogAction extends Action {
    private final ConnectionLog action;
    private final DialogHost parent;

    public EnableDebugLogAction(ConnectionLog action, DialogHost parent) {
        super();
        // Both checks run before assignment, so perform never sees a null.
        if (action == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.action = action;
        this.parent = parent;
    }

    @Override
    protected void perform() {
        action.exportLog(parent);
    }
}
