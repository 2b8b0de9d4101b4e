package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Action that works on a context (an action context, a command set, a selection source, ...): it
 * is enabled while each check on the context that the subclass overrides holds, and performing it
 * hands the context to the perform hook that the subclass overrides.
 */
public abstract class BaseAction extends Action {

    private final Object context;

    protected BaseAction(@NotNull Object context) {
        super();
        this.context = context;
        // Only a selection context is listened to; for any other context the enabled state changes
        // only when updateState is called from elsewhere.
        if (context instanceof ActionSelectionContext) {
            ((ActionSelectionContext) context).addListener(new ActionObserver() {
                public void contextChanged() {
                    updateState();
                }
            });
        }
    }

    @NotNull
    protected final Object getContext() {
        return context;
    }

    @Override
    protected boolean computeEnabled() {
        // Short-circuits: the first false check skips the rest, so a later check may rely on the
        // earlier ones having passed.
        return super.computeEnabled()
            && checkAllowed(context)
            && isApplicable(context)
            && isAvailable(context)
            && isEnabled(context)
            && isEnabledFor(context)
            && accepts(context)
            && canExecute(context)
            && isEligible(context)
            && checkContext(context);
    }

    @Override
    protected void perform() {
        performAction(context);
    }

    // ---------------------------------------------------------------- checks, each true unless overridden

    protected boolean checkAllowed(Object context) {
        // Each default refuses only a null context, so a null context keeps the action disabled.
        return context != null;
    }

    protected boolean isApplicable(Object context) {
        // The cast picks the CommandSet overload below; any context that is not a command set
        // passes.
        return !(context instanceof CommandSet) || isEnabled((CommandSet) context);
    }

    protected boolean isEnabled(@NotNull CommandSet cmdSet) {
        return cmdSet != null;
    }

    protected boolean isAvailable(Object context) {
        return context != null;
    }

    /**
     * Called by computeEnabled with every context, command sets included, unlike the CommandSet
     * overload.
     */
    protected boolean isEnabled(Object context) {
        return context != null;
    }

    protected boolean isEnabledFor(Object context) {
        return context != null;
    }

    protected boolean accepts(Object context) {
        return context != null;
    }

    protected boolean canExecute(Object context) {
        return context != null;
    }

    protected boolean isEligible(Object context) {
        return context != null;
    }

    /**
     * The checks that a base class adds for its own kind of context.
     */
    protected boolean checkContext(Object context) {
        return context != null;
    }

    // ---------------------------------------------------------------- performing, the first overridden hook runs

    protected void performAction(Object context) {
        perform(context);
    }

    protected void perform(Object context) {
        execute(context);
    }

    protected void execute(Object context) {
        performFor(context);
    }

    protected void performFor(Object context) {
        onSelection(context);
    }

    protected void onSelection(Object context) {
        onSelectionChanged(context);
    }

    protected void onSelectionChanged(Object context) {
        openAlternatives(context);
    }

    protected void openAlternatives(Object context) {
        executeAction(context);
    }

    protected void executeAction(Object context) {
        performContext(context);
    }

    /**
     * The perform hooks that a base class adds for its own kind of context.
     */
    protected void performContext(Object context) {
        // When no earlier hook is overridden, only a command set can be performed; any other
        // context throws.
        if (!(context instanceof CommandSet)) {
            throw new UnsupportedOperationException(getClass().getName() + " implements no command");
        }
        insertItem((CommandSet) context);
    }

    protected void insertItem(CommandSet cmdSet) {
        // Reached when a command set passes the whole chain and no subclass implements this.
        throw new UnsupportedOperationException(getClass().getName() + " implements no command");
    }
}
