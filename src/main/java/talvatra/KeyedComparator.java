package talvatra;

/**
 * Maps an object to an int key.
 */
public interface KeyedComparator {
    int keyOf(Object obj);
}
