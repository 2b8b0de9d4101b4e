package talvatra;

/**
 * Holder whose value a listener sets directly.
 */
final class ValueHolder2 {
    /**
     * Starts as null; not volatile, so it is read and written without synchronization.
     */
    Object value;
}
