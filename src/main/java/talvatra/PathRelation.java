package talvatra;

/**
 * How a path relates to a root: it lies within the root, or the root lies within it.
 */
public final class PathRelation {
    /**
     * False means the root lies within the path instead.
     */
    private final boolean within;

    PathRelation(boolean within) {
        this.within = within;
    }

    /**
     * True when the path is the root or lies below it.
     */
    public boolean isWithin() {
        return within;
    }
}
