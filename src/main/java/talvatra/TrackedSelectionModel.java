package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reports the tracked selection and whether the tracker is ready.
 */
final class TrackedSelectionModel extends BaseView implements SelectionModel {
    private final NodeSelectionTracker helper;

    public TrackedSelectionModel(ActionSelection selection) {
        this.helper = new NodeSelectionTracker(this, selection, false);
    }

    public ActionSelection getModel() {
        return this.helper.getSelection();
    }

    public boolean isCompleted() {
        return this.helper.isReady();
    }

    /**
     * The selected entries of the table beside the tree, else of the tree.
     */
    @NotNull
    public List getItems() {
        return getModel().getEntries();
    }

    public Object getSingleItem() {
        final List items = getItems();
        // Null unless exactly one item is selected, for no selection as well as for several.
        return items.size() == 1 ? items.get(0) : null;
    }

    public void addListener(@NotNull final SelectionModelListener listener) {
        // The listener is wrapped so that it is always told with this model as the source.
        register(new Applicable() {
            public void apply() {
                listener.onSelectionChanged(TrackedSelectionModel.this);
            }
        });
    }

    /**
     * A busy tree shows as loading; the refresh that follows the work clears it.
     */
    public void setBusy(boolean busy) {
        if (busy) {
            getModel().setBusy();
        } else {
            getModel().refresh(false);
        }
    }
}
