package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Two lists that items are moved between: the list being arranged and the data its items come
 * from, with the selection that shows the moved items.
 */
final class ListTransferModel {
    /**
     * Gives the items of one side.
     */
    interface Source {
        @NotNull
        ObservableList getItems();
    }

    /**
     * Selects items of the list.
     */
    interface Selection {
        void select(@NotNull Collection items);
    }

    /**
     * listSource is the list being arranged. dataSource holds the items it draws from.
     */
    final Source listSource;
    final Source dataSource;
    final Selection selection;

    ListTransferModel(@NotNull Source listSource, @NotNull Source dataSource, @NotNull Selection selection) {
        this.listSource = listSource;
        this.dataSource = dataSource;
        this.selection = selection;
    }

    /**
     * The moved objects as list items, in their order.
     */
    @NotNull
    static List toItems(@NotNull List objects) {
        // A plain copy, since objects and list items are the same here.
        return new ArrayList(objects);
    }

    /**
     * Those of the items that the model's data holds, in their order.
     */
    @NotNull
    static Collection resolveItems(@NotNull ListTransferModel model, @NotNull Collection items) {
        // Membership is decided by equals through contains. The order follows items. Example:
        // items [a, x, b] with data [b, a] give [a, b].
        final List data = model.dataSource.getItems();
        final List result = new ArrayList();
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            final Object item = iterator.next();
            if (data.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
