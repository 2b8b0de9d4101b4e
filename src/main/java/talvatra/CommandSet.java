package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Selection of an entry list and the actions that work on it; the actions are updated whenever the
 * selection changes.
 */
public final class CommandSet implements SelectionModel {
    private final List actions = new ArrayList();
    private final List listeners = new ArrayList();
    private List selection = Collections.EMPTY_LIST;
    private int selectedIndex = -1;

    public void register(@NotNull Action action) {
        actions.add(action);
        // Updated at once, so a new action matches the current selection.
        action.updateState();
    }

    /**
     * selectedIndex is the list index of the lead selected entry, or -1 when nothing is selected.
     */
    public void setSelection(@NotNull List selection, int selectedIndex) {
        // Copied, so later changes to the caller's list do not alter the selection.
        this.selection = new ArrayList(selection);
        this.selectedIndex = selectedIndex;
        // Actions are updated before listeners run, so listeners see current action state.
        for (Iterator i = actions.iterator(); i.hasNext();) {
            ((Action)i.next()).updateState();
        }
        // Iterates over a copy, so a listener may add listeners while being notified.
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            ((SelectionModelListener)i.next()).onSelectionChanged(this);
        }
    }

    /**
     * Updates the actions for a selection that stays the same while its entries have changed.
     */
    public void refresh() {
        for (Iterator i = actions.iterator(); i.hasNext();) {
            ((Action)i.next()).updateState();
        }
    }

    public void addListener(@NotNull SelectionModelListener listener) {
        listeners.add(listener);
    }

    @NotNull
    public List getItems() {
        return getSelection();
    }

    public Object getSingleItem() {
        // Null for no selection and for more than one entry.
        return selection.size() == 1 ? selection.get(0) : null;
    }

    public List getSelection() {
        // Read-only view; callers cannot change the selection through it.
        return Collections.unmodifiableList(selection);
    }

    public int getSelectionCount() {
        return selection.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
