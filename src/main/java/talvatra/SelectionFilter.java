package talvatra;

/**
 * Takes the changes an entry list receives while its control lives: those it accepts are applied
 * to the list.
 */
public interface SelectionFilter {
    boolean acceptsObject(Object item);

    void applyTo(Object item);
}
