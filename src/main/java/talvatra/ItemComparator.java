/*
 * A comparator that orders RepositoryLocation values through the frame's compareLocations; any
 * other element type fails the cast with ClassCastException.
 */
package talvatra;

import java.util.Comparator;

class ItemComparator implements Comparator {
    final ProjectFrame context;

    ItemComparator(ProjectFrame context) {
        this.context = context;
    }

    public int compareItems(RepositoryLocation left, RepositoryLocation right) {
        return context.compareLocations(left, right);
    }

    public int compare(Object x0, Object x1) {
        return compareItems((RepositoryLocation) x0, (RepositoryLocation) x1);
    }
}
