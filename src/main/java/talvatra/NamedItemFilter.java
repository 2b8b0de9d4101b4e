package talvatra;

/**
 * Decides which named items, such as projects, a list shows.
 */
public abstract class NamedItemFilter {
    /**
     * Return true to keep the element in the list.
     */
    protected abstract boolean accept(NamedItem element);
}
