package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * What a selection listener is told: the selection that changed.
 */
public interface SelectionEvent {

    /**
     * The single selected item, or null when none or several are selected.
     */
    @Nullable
    Object getSelection();
}
