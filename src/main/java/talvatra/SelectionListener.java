package talvatra;

/**
 * Told when the selected entry of an entry list changed, to act on the new selection.
 */
public interface SelectionListener {
    /**
     * Takes no argument: the implementor reads the new selection itself.
     */
    void commitSelectedEdit();
}
