package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Has one selected item, which the actions built on it work on.
 */
public interface Selectable {
    /**
     * Null when nothing is selected; SelectedItemAction is then disabled.
     */
    @Nullable
    Item getSelectedItem();
}
