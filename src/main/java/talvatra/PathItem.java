package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A repository path that is copied or moved, and whether it is a directory.
 */
final class PathItem {
    @NotNull
    private final RepoPath path;
    private final boolean directory;

    /**
     * Both values are fixed at construction. The directory flag is taken as given.
     */
    PathItem(@NotNull RepoPath path, boolean directory) {
        this.path = path;
        this.directory = directory;
    }

    @NotNull
    public RepoPath getPath() {
        return path;
    }

    public boolean isDirectory() {
        return directory;
    }
}
