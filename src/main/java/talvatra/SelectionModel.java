package talvatra;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The selected items of a view, told to its selection listeners after each change.
 */
public interface SelectionModel extends SelectionEvent {

    @NotNull
    List getItems();

    @Nullable
    Object getSingleItem();

    void addListener(@NotNull SelectionModelListener listener);

    default Object getSelection() {
        return getSingleItem();
    }

    @Nullable
    default Object getCurrentSelection() {
        return getSingleItem();
    }

    @NotNull
    default Set getSelectedItems() {
        // A new set on each call, in item order without duplicates; changing it does not change
        // the model.
        return new LinkedHashSet(getItems());
    }

    @NotNull
    default Set getSelectedEntries() {
        return getSelectedItems();
    }
}
