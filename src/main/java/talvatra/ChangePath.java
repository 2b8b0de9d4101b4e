package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNNodeKind;

/**
 * A location in a working copy together with whether it is a directory.
 */
public final class ChangePath {
    private final RepositoryLocation location;
    private final boolean directory;

    public ChangePath(@NotNull RepositoryLocation location, boolean directory) {
        this.location = location;
        this.directory = directory;
    }

    @NotNull
    public static ChangePath of(@NotNull RepositoryLocation location, boolean directory) {
        return new ChangePath(location, directory);
    }

    /**
     * The path of file below root, or null when file lies outside root. Without a kind, directory
     * tells what the file is.
     */
    @Nullable
    public static ChangePath create(@NotNull RepositoryLocation root, @NotNull File file, @Nullable SVNNodeKind kind, boolean directory) {
        // Null when file does not lie below root; there is then no path to report.
        final RepoPath relative = RepoPath.relativize(root.toFile(), file);
        if (relative == null) {
            return null;
        }
        // A known node kind wins over the caller's directory flag, which only fills in when no
        // kind is given.
        return new ChangePath(RepositoryLocation.childOf(root, relative), kind != null ? kind == SVNNodeKind.DIR : directory);
    }

    /**
     * The locations of the paths in their first order, each once.
     */
    @NotNull
    public static List distinct(@NotNull Collection paths) {
        // A LinkedHashSet keeps the first order and drops repeats, e.g. one location listed once
        // as file and once as directory.
        final LinkedHashSet locations = new LinkedHashSet();
        for (Object path : paths) {
            locations.add(((ChangePath) path).getLocation());
        }
        return new ArrayList(locations);
    }

    @NotNull
    public RepositoryLocation getLocation() {
        return location;
    }

    @NotNull
    public RepositoryLocation getRepositoryLocation() {
        return location;
    }

    @NotNull
    public RepositoryLocation toLocation() {
        return location;
    }

    @NotNull
    public RepositoryLocation getPathOnly() {
        return location;
    }

    @NotNull
    public RepoPath getPath() {
        return location.getRepoPath();
    }

    @NotNull
    public RepoPath getRepoPath() {
        return location.getRepoPath();
    }

    public String getPathString() {
        return location.getPathString();
    }

    public String getDisplayPath() {
        return location.getDisplayPath();
    }

    public String getName() {
        return location.getRepoPath().getName();
    }

    @NotNull
    public File getFile() {
        return location.toFile();
    }

    public boolean isDirectory() {
        return directory;
    }

    /**
     * The root of a working copy can't be added or removed by a commit.
     */
    public boolean isCommittable() {
        return !location.isRoot();
    }

    public boolean isFile() {
        return !directory;
    }

    /**
     * False when the path on disk is no longer of its kind: a directory that is gone, or a file
     * whose place a directory took.
     */
    public boolean isApplicable() {
        // Checked against the disk at call time; a missing path reads as not a directory, so a
        // vanished file still counts as applicable.
        return directory == getFile().isDirectory();
    }

    /**
     * The root location of the working copy this path stands in.
     */
    public RepositoryLocation getStatusRoot() {
        return RepositoryLocation.getTopmost(location);
    }

    public boolean isRoot() {
        return location.isRoot();
    }

    /**
     * True when nothing of the path stands on disk, as for an item known only from the repository.
     */
    public boolean isRemote() {
        return !getFile().exists();
    }

    /**
     * The enclosing directory; for the root, null or, when one is expected, a failure.
     */
    @Nullable
    public ChangePath getParent(boolean expectExists) {
        final RepositoryLocation parent = location.getParent(expectExists);
        // The parent of any path is always a directory.
        return parent != null ? new ChangePath(parent, true) : null;
    }

    public int hashCode() {
        // Hashes the location only, so two paths that differ just in kind hash alike.
        return location.hashCode();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ChangePath)) {
            return false;
        }
        final ChangePath other = (ChangePath) obj;
        // The same location with a different kind is not equal.
        return directory == other.directory && location.equals(other.location);
    }

    public String toString() {
        // A trailing slash marks a directory.
        return location.toString() + (directory ? "/" : "");
    }
}
