package talvatra;

/**
 * Target of a view panel: the entries it lists, and how a listed entry is edited.
 */
public interface ViewModel<T> extends EntryTarget {

    default ObservableList getRows() {
        return getModel();
    }

    /**
     * Lets the user edit the entry, for example with a dialog; the callback runs after the edit.
     * Targets whose entries can be edited override it.
     */
    default void applyEdit(T entry, EntryListPanelBase panel, Runnable callback) {
        throw new UnsupportedOperationException(getClass().getName() + " edits no entries");
    }
}
