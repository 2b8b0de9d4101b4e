package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The URL selected for check out and the ancestor URL up to which its parents are checked out non-recursively.
 */
public final class PathPair {

    private final RepositoryUrl source;
    private final RepositoryUrl target;

    public PathPair(@NotNull RepositoryUrl source, @NotNull RepositoryUrl target) {
        this.source = source;
        this.target = target;
        // The target has to be the source or one of its ancestors; parent check outs rely on that.
        Diagnostics.check(target.isAncestorOf(source));
    }

    @NotNull
    public RepositoryUrl getSource() {
        return source;
    }

    @NotNull
    public RepositoryUrl getTarget() {
        return target;
    }

    /**
     * True when parents above the source are to be checked out non-recursively.
     */
    public boolean isChanged() {
        return !source.equals(target);
    }
}
