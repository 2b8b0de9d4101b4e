package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A changed path and how deep below it the change reaches.
 */
public final class ChangeEntry3 {
    private final RepoPath path;
    private final Depth depth;

    public ChangeEntry3(@NotNull RepoPath path, @NotNull Depth depth) {
        this.path = path;
        this.depth = depth;
    }

    /**
     * Whether the entry reaches path: the entry's own path always, a direct child file from FILES
     * on, a direct child directory from IMMEDIATES on, anything deeper only with INFINITY.
     */
    public static boolean covers(@NotNull ChangeEntry3 entry, @NotNull RepoPath path, boolean isFile) {
        final RepoPath relative = path.relativeTo(entry.path);
        if (relative == null) {
            return false;
        }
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
     * The entry with its path taken relative to root, or null when it lies outside root.
     */
    @Nullable
    public static ChangeEntry3 rebase(@NotNull ChangeEntry3 entry, @NotNull RepoPath root) {
        final RepoPath relative = entry.path.rebase(root);
        return relative != null ? new ChangeEntry3(relative, entry.depth) : null;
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
        return path.hashCode() * 31 + depth.hashCode();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ChangeEntry3)) {
            return false;
        }
        final ChangeEntry3 other = (ChangeEntry3) obj;
        return path.equals(other.path) && depth == other.depth;
    }

    public String toString() {
        return path + " (" + depth + ")";
    }
}
