package talvatra;

/**
 * A value with the name it is shown under.
 */
public interface NamedToken {
    /**
     * The name shown to the user; getValue gives the value it stands for.
     */
    String getName();

    String getValue();
}
