package talvatra;

/**
 * Tells whether a freshly scanned entry or node equals the one the model already holds.
 */
public interface NodeComparator {
    boolean matches(ChangeEntry2 to, ChangeEntry2 from);

    boolean replaces(ChangeNode2 to, ChangeNode2 from);
}
