package talvatra;

/**
 * A value that can be chosen, shown under a name of its own.
 */
public interface SelectionValue {

    /**
     * The value's own text; getDisplayName is the name it is shown under.
     */
    String getText();

    /**
     * The length of the value's text.
     */
    int getLength();

    String getDisplayName();
}
