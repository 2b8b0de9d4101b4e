package talvatra;

/**
 * Told that the revisions of a view changed; it re-reads what it needs.
 */
public interface RevisionChangeListener {
    void onChange();
}
