package talvatra;

/**
 * The list behind an entry list panel, and the source of new entries for it.
 */
public interface EntryTarget {
    /**
     * The list that the panel's selection index and entry moves refer to.
     */
    ObservableList getModel();

    /**
     * Asks for new entries, for example with a dialog; each chosen entry goes to the sink.
     */
    void requestEntries(EntryListPanelBase panel, ObjectSink sink);
}
