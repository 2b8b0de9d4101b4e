package talvatra;

import java.util.List;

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

    void addListener(@NotNull SelectionListener4 listener);

    default Object getSelection() {
        return getSingleItem();
    }
}
