package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Action on the item selected in its Selectable: enabled while an item is selected that the
 * subclass accepts, and performing it hands that item to the subclass.
 */
public abstract class SelectedItemAction extends BaseAction {

    protected SelectedItemAction(@NotNull Selectable source) {
        super(source);
    }

    /**
     * Only called with a non-null item.
     */
    protected abstract boolean isApplicable(Item item);

    protected abstract void execute(Item item);

    @Override
    protected boolean checkContext(Object context) {
        final Item item = ((Selectable) context).getSelectedItem();
        return item != null && isApplicable(item);
    }

    @Override
    protected void performContext(Object context) {
        final Item item = ((Selectable) context).getSelectedItem();
        // Checked again, since the selection may be gone by now; with none, nothing runs.
        if (item != null) {
            execute(item);
        }
    }
}
