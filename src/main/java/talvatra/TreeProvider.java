package talvatra;

import java.util.Comparator;

/**
 * The name column of a tree, sorted by the names the provider gives.
 */
public final class TreeProvider {
    private final Comparator comparator;

    /**
     * Private, so instances come only from create, always with a NameComparator.
     */
    private TreeProvider(Comparator comparator) {
        this.comparator = comparator;
    }

    public static TreeProvider create(ValueProvider names) {
        return new TreeProvider(new NameComparator(names));
    }

    /**
     * Returns the same comparator instance on every call.
     */
    public Comparator getComparator() {
        return comparator;
    }
}
