package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnGetInfo;
import org.tmatesoft.svn.core.wc2.SvnInfo;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * A working-copy root on disk; files below it resolve to locations relative to that root.
 */
public final class WorkingCopyInfo implements StatusResolver {
    private final RepositoryLocation root;

    @NotNull
    public static WorkingCopyInfo of(@NotNull File root, @Nullable String label) {
        return new WorkingCopyInfo(root, label);
    }

    @NotNull
    public static WorkingCopyInfo create(@NotNull File root, @Nullable String label) {
        return new WorkingCopyInfo(root, label);
    }

    /**
     * The working-copy info of the location as stored locally, without contacting the server.
     */
    @Nullable
    public static SvnInfo read(@NotNull RepositoryLocation location, @NotNull Repository repository) throws SVNException {
        final SvnOperationFactory factory = repository.createOperationFactory(null);
        final SvnGetInfo info = factory.createGetInfo();
        info.setSingleTarget(SvnTarget.fromFile(location.toFile()));
        // EMPTY depth reads the target itself and none of its children.
        info.setDepth(SVNDepth.EMPTY);
        // The WORKING revision takes the info from the working copy.
        info.setRevision(SVNRevision.WORKING);
        // Returns the operation's result for the single target, which may be null.
        return info.run();
    }

    private WorkingCopyInfo(@NotNull File root, @Nullable String label) {
        // The root location is RepoPath.ROOT on a LocationRoot for the directory, so every located
        // path is relative to it.
        this.root = new RepositoryLocation(RepoPath.ROOT, new LocationRoot(root, label));
    }

    /**
     * Same as findStatus: a file outside the root is an error.
     */
    @NotNull
    public ChangePath locate(@NotNull File file, @Nullable SVNNodeKind kind) {
        return findStatus(file, kind);
    }

    public ChangePath findStatus(File absoluteFile, SVNNodeKind kind) {
        // A null file also ends up here, reported as not below the root.
        final ChangePath path = findStatusOrNull(absoluteFile, kind);
        if (path == null) {
            throw new IllegalArgumentException(absoluteFile + " is not below " + root.toFile());
        }
        return path;
    }

    public ChangePath findStatusOrNull(File absoluteFile, SVNNodeKind kind) {
        if (absoluteFile == null) {
            return null;
        }
        // isDirectory reads the disk on each call, and a path that does not exist counts as not a
        // directory.
        return ChangePath.create(root, absoluteFile, kind, absoluteFile.isDirectory());
    }
}
