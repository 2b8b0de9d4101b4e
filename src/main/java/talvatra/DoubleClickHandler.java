package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * What a double-click in a source does: a handler runs when it applies to the source's current
 * state.
 */
public abstract class DoubleClickHandler {
    @NotNull
    private final DoubleClickSource source;
    private String id;

    protected DoubleClickHandler(@NotNull DoubleClickSource source) {
        this.source = source;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A handler applies only to the source it was made for.
     */
    protected boolean isApplicable(@NotNull DoubleClickSource context) {
        // Identity, not equals: an equal but distinct source does not match.
        return context == source;
    }

    protected abstract boolean isApplicableObject(Object context);

    protected abstract void runCompare(Object context);

    /**
     * Runs the handler when it applies; returns whether it ran.
     */
    public final boolean handle(Object context) {
        // Subclasses decide from the object alone. runCompare is reached only after a true answer,
        // and false means nothing ran.
        if (!isApplicableObject(context)) {
            return false;
        }
        runCompare(context);
        return true;
    }
}
