/*
 * Keeps the chosen branch sort order and moves it into and out of a settings pool through the two
 * visit methods, with name order as the starting value.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class BranchComparatorSettings implements Visitor {

    private BranchSortOrder branchComparator = BranchSortOrder.NAME_ORDER;

    public BranchSortOrder getBranchComparator() {
        // If the field holds null, it is reset to name order before returning, so callers never
        // receive null.
        if (branchComparator == null) {
            branchComparator = BranchSortOrder.NAME_ORDER;
        }
        return branchComparator;
    }

    public void setBranchComparator(@NotNull final BranchSortOrder comparator) {
        branchComparator = comparator;
    }

    public void visit(@NotNull final WritableSettings pool) {
        SettingsHelper.setType(pool, "branchComparator", branchComparator);
    }

    public void visit(@NotNull final ReadableSettings pool) {
        branchComparator = (BranchSortOrder)SettingsHelper.getType(pool, "branchComparator", branchComparator,
                BranchSortOrder.ALL_ORDERS);
    }

}
