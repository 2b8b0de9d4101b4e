package talvatra;

/**
 * How a ReferenceSet tells its elements apart.
 */
public enum ReferenceStrategy {
    /**
     * Elements are told apart by reference, as with ==.
     */
    IDENTITY
}
