package talvatra;

/**
 * Takes the changes an entry list receives while its control lives: those it accepts are applied
 * to the list.
 */
public abstract class SelectionFilter {
    /**
     * Decides for each change whether it is applied to the list.
     */
    protected abstract boolean acceptsObject(Object item);

    protected abstract void applyTo(Object item);
}
