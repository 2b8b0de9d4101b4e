package talvatra;

/**
 * Compares an element with a fixed key: negative if the element lies before the key, positive if
 * after it, zero on a match.
 */
public interface KeyedComparator<T> {
    int compare(T element);
}
