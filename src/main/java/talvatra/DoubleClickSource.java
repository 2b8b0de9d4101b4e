package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A view whose double-clicks go to the handlers registered with it, with its current selection.
 */
public interface DoubleClickSource {
    void addHandler(@NotNull DoubleClickHandler handler);

    /**
     * Callers must handle a null selection.
     */
    @Nullable
    Object getSelection();
}
