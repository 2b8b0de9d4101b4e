package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A repository path chosen in the browser, and whether it is a directory.
 */
public final class SelectedEntry {
    private final RepoPath path;
    private final boolean directory;

    /**
     * path must not be null; directory is taken as given.
     */
    public SelectedEntry(@NotNull RepoPath path, boolean directory) {
        this.path = path;
        this.directory = directory;
    }

    /**
     * The paths of the entries, in their order.
     */
    @NotNull
    public static List toPaths(@NotNull List entries) {
        // Sized to the list; each element must be a SelectedEntry or the cast throws.
        final List paths = new ArrayList(entries.size());
        for (Iterator it = entries.iterator(); it.hasNext();) {
            paths.add(((SelectedEntry) it.next()).getPath());
        }
        return paths;
    }

    @NotNull
    public RepoPath getPath() {
        return path;
    }

    public boolean isDirectory() {
        return directory;
    }
}
