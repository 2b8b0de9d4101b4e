/*
 * Returns the branch items of a filter dialog that match a text filter, in the dialog's own order.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LogEntryFilter implements ItemProvider {
    LogEntryFilter(final BranchFilterDialog aModel) {
        super();
        model = aModel;
    }

    @Override
    @NotNull
    public List findItems(@Nullable String filter, boolean caseSensitive) {
        MatcherFactory b = FilterFactory.create(caseSensitive, true, true);
        // A null filter leaves f null, which lets every item through; otherwise only items whose
        // name the matcher accepts are kept. A new list is built on every call.
        TextMatcher f = filter != null ? b.createFilter(filter) : null;

        List items = new ArrayList();
        for (Object item1 : model.branchItems) {
            final BranchItem item = (BranchItem)item1;
            if (f == null || f.matches(item.getName())) {
                items.add(item);
            }
        }

        return items;
    }

    final BranchFilterDialog model;
}
