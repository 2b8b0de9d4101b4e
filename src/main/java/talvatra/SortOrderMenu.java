/*
 * Builds the sort-order menu for branch views and keeps it in step with the shared branch
 * settings. fillMenu adds one choice item for each of the two orders. setSortOrder stores a new
 * comparator, refreshes the checked state of every item created so far and notifies the branch
 * source. applySortOrder sorts a node's child branches with the current comparator.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.swt.widgets.Menu;

final class SortOrderMenu {
    /**
     * Holds every item createSortItem has made, so setSortOrder can refresh them all; each further
     * call to fillMenu adds more items to it.
     */
    private final Collection items;
    private final BranchSource source;
    final HasBranchSettings context;

    public SortOrderMenu(BranchSource source, HasBranchSettings context) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.items = new ArrayList();
            this.source = source;
            this.context = context;
        }
    }

    public void fillMenu(Menu menu) {
        if (menu == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            MenuBuilder builder = new MenuBuilder(false, menu);
            builder.addAction(this.createSortItem(BranchSortOrder.NAME_ORDER));
            builder.addAction(this.createSortItem(BranchSortOrder.REVISION_ORDER));
            builder.apply();
        }
    }

    public void applySortOrder(BranchNode node) {
        node.sortChildren(this.context.getBranchSettings().getBranchComparator());
    }

    private Action createSortItem(BranchSortOrder which) {
        LayoutChoiceItem item = new LayoutChoiceItem(this, which);
        // The item's checked state is read from the current settings before the item is stored and
        // returned.
        item.refreshSelected();
        this.items.add(item);
        return item;
    }

    final void setSortOrder(BranchSortOrder sortOrder) {
        // Choosing the order that is already set does nothing, so the source is notified only on a
        // real change.
        if (this.context.getBranchSettings().getBranchComparator() != sortOrder) {
            this.context.getBranchSettings().setBranchComparator(sortOrder);
            Iterator menuIterator = this.items.iterator();

            while(menuIterator.hasNext()) {
                LayoutChoiceItem item = (LayoutChoiceItem)menuIterator.next();
                item.refreshSelected();
            }

            this.source.notifyChanged();
        }
    }
}
