/*
 * A fixed set of path kinds, each a single shared instance compared by identity, whose toString
 * returns its lowercase label.
 */
package talvatra;

public final class PathKind {
    public static final PathKind ROOT = new PathKind("root");
    public static final PathKind TRUNK = new PathKind("trunk");
    public static final PathKind TAG = new PathKind("tag");
    public static final PathKind BRANCH = new PathKind("branch");
    public static final PathKind INTERMEDIATE = new PathKind("intermediate");

    private final String label;

    /**
     * Private, so the five constants are the only instances that can exist.
     */
    private PathKind(final String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
