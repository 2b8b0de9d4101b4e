package talvatra;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A changed path and how deep below it the change reaches.
 */
public final class PathWithDepth {
    private final RepoPath path;
    private final Depth depth;

    public PathWithDepth(@NotNull RepoPath path, @NotNull Depth depth) {
        this.path = path;
        this.depth = depth;
    }

    /**
     * Whether the entry reaches path: the entry's own path always, a direct child file from FILES
     * on, a direct child directory from IMMEDIATES on, anything deeper only with INFINITY.
     */
    public static boolean covers(@NotNull PathWithDepth entry, @NotNull RepoPath path, boolean isFile) {
        final RepoPath relative = path.relativeTo(entry.path);
        if (relative == null) {
            return false;
        }
        // The number of segments from the entry down to path: 0 is the entry itself, 1 a direct
        // child.
        final int distance = relative.getSegments().size();
        if (distance == 0) {
            return true;
        }
        if (distance == 1) {
            return Depth.covers(entry.depth, isFile ? Depth.FILES : Depth.IMMEDIATES);
        }
        return Depth.covers(entry.depth, Depth.INFINITY);
    }

    /**
     * Groups, for each of roots, the entries at or below it, taken relative to it. With inherit,
     * an entry above a root that reaches it as a directory passes on what it leaves for it.
     */
    @NotNull
    public static Grouping collect(@NotNull Collection entries, @NotNull Set roots, boolean inherit) {
        final MultiMap groups = new MultiMap();
        for (Iterator r = roots.iterator(); r.hasNext();) {
            final RepoPath root = (RepoPath) r.next();
            for (Iterator i = entries.iterator(); i.hasNext();) {
                final PathWithDepth entry = (PathWithDepth) i.next();
                // An entry at or below the root is rebased. Inherit applies only to entries that
                // lie outside it.
                final PathWithDepth rebased = rebase(entry, root);
                if (rebased != null) {
                    groups.addValue(root, rebased);
                } else if (inherit && covers(entry, root, false)) {
                    // Only INFINITY reaches past the root. Any smaller depth reaches the root but
                    // none of its children, so it becomes EMPTY there.
                    groups.addValue(root, new PathWithDepth(RepoPath.ROOT, entry.depth == Depth.INFINITY ? Depth.INFINITY : Depth.EMPTY));
                }
            }
        }
        return new Grouping(groups);
    }

    /**
     * The entry with its path taken relative to root, or null when it lies outside root.
     */
    @Nullable
    public static PathWithDepth rebase(@NotNull PathWithDepth entry, @NotNull RepoPath root) {
        final RepoPath relative = entry.path.rebase(root);
        return relative != null ? new PathWithDepth(relative, entry.depth) : null;
    }

    @NotNull
    public RepoPath getPath() {
        return path;
    }

    @NotNull
    public RepoPath getFile() {
        return path;
    }

    @NotNull
    public RepoPath getEntry() {
        return path;
    }

    @NotNull
    public Depth getDepth() {
        return depth;
    }

    public int hashCode() {
        // Uses the same two fields as equals, so equal entries hash alike.
        return path.hashCode() * 31 + depth.hashCode();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PathWithDepth)) {
            return false;
        }
        final PathWithDepth other = (PathWithDepth) obj;
        return path.equals(other.path) && depth == other.depth;
    }

    public String toString() {
        return path + " (" + depth + ")";
    }

    public static final class Grouping {
        private final MultiMap groups;

        Grouping(@NotNull MultiMap groups) {
            this.groups = groups;
        }

        @NotNull
        public Set getChildren(@NotNull RepoPath root) {
            return groups.getValues(root);
        }
    }
}
