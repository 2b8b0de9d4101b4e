package talvatra;

import java.util.Comparator;

/**
 * Raw comparator for RepositoryLocation; a wrong element type throws ClassCastException.
 */
class ItemComparator implements Comparator {
    final ProjectWindow context;

    ItemComparator(ProjectWindow context) {
        this.context = context;
    }

    public int compareItems(RepositoryLocation left, RepositoryLocation right) {
        return ProjectWindow.access$600(context, left, right);
    }

    public int compare(Object x0, Object x1) {
        return compareItems((RepositoryLocation) x0, (RepositoryLocation) x1);
    }
}
