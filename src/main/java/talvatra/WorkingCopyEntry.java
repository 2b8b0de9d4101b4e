package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Snapshot of one working-copy entry. The copy flag, lock and repository info may all be null.
 */
public class WorkingCopyEntry implements StatusEntryInfo{
    private final File file;
    @NotNull
    private final RepositoryLocation context;
    /**
     * For an entry made by create, this is a WorkingCopyInfo rooted at the entry's file with an
     * empty label.
     */
    private final StatusResolver nodeInfo;
    /**
     * A Boolean rather than a boolean: null means no flag was recorded, and isRootOfRemote treats
     * it as false.
     */
    private final Boolean copyFrom;
    private final RepositoryUrl lock;
    private final com.miratra.svn.status.RepositoryInfo status;

    /**
     * True only when the node has an entry whose copy flag is Boolean.TRUE. A null flag counts as
     * false.
     */
    public static boolean isRootOfRemote(AbstractStatus node) {
        // Reads the parent entry of the node, not an entry of its own.
        WorkingCopyEntry status = node.getParentEntry();

        if (status == null) {
            return false;
        }

        return Boolean.TRUE.equals(status.getCopyFrom());
    }

    public static WorkingCopyEntry create(File file, RepoPath path, RepositoryLocation context) {
        // The context must point at the same path that is passed in, or the check fails.
        Diagnostics.check(context.getPath().equals(path));

        // The entry starts with no copy flag, lock or repository info.
        WorkingCopyInfo nodeInfo = WorkingCopyInfo.create(file, "");

        return new WorkingCopyEntry(file, nodeInfo, null, null, null, context);
    }

    public WorkingCopyEntry(@NotNull File file, @NotNull StatusResolver nodeInfo, Boolean copyFrom, RepositoryUrl lock, com.miratra.svn.status.RepositoryInfo status, @NotNull RepositoryLocation context) {
        this.file = file;
        this.nodeInfo = nodeInfo;
        this.copyFrom = copyFrom;
        this.lock = lock;
        this.status = status;
        this.context = context;
    }

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        // Prints the context path only.
        return context.getPath().toString();
    }

    public Boolean getCopyFrom() {
        return copyFrom;
    }

    @Nullable
    public RepositoryUrl getLock() {
        return lock;
    }

    /**
     * Null when no repository info was recorded.
     */
    public RepositoryUrl getRepositoryUrl() {
        return status != null ? status.getUrl() : null;
    }

    public com.miratra.svn.status.RepositoryInfo getStatus() {
        return status;
    }

    @NotNull
    public RepoPath getPath() {
        RepoPath path = context.getPath();

        // Guards the @NotNull contract in case the context has no path.
        if (path == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }

        return path;
    }

    @NotNull
    public RepositoryLocation getLocation(@NotNull RepoPath path) {
        // Resolves the given path relative to this entry's location.
        RepositoryLocation location = RepositoryLocation.childOf(context, path);

        // childOf may return null. Throwing here means callers get either a location or an
        // exception.
        if (location == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }

        return location;
    }
}
