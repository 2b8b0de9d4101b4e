package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory of a path tree, keyed by a RepoPath: it holds its file nodes and its subdirectories.
 */
public class PathTreeDirectory extends ItemNode implements FolderTreeNode {
    /**
     * Files and subdirectories are kept apart, so a lookup by name scans only directories.
     */
    private final List files = new ArrayList();
    private final List subdirectories = new ArrayList();
    private EventChangeStatus kind;
    private ChangeStatus status;

    /**
     * Creates the root of a new tree.
     */
    @NotNull
    public static PathTreeDirectory create() {
        return new PathTreeDirectory(null, RepoPath.ROOT);
    }

    /**
     * The directory with the given path below root. Missing directories on the way are created when
     * create is set; otherwise a missing one gives null.
     */
    @Nullable
    public static PathTreeDirectory findOrCreate(@NotNull PathTreeDirectory root, @NotNull RepoPath path, boolean create) {
        PathTreeDirectory directory = root;
        // Walks one segment at a time. A path with no segments gives root itself.
        for (Iterator it = path.getSegments().iterator(); it.hasNext();) {
            final String name = (String) it.next();
            PathTreeDirectory child = directory.findDirectory(name);
            if (child == null) {
                // Nothing is added on this path, so a failed lookup leaves the tree unchanged.
                if (!create) {
                    return null;
                }
                // The child's key extends its parent's key, so each key matches the segments
                // walked so far.
                child = new PathTreeDirectory(directory, RepoPath.child(directory.getKey(), name));
                directory.addNode(child);
            }
            directory = child;
        }
        return directory;
    }

    public PathTreeDirectory(@Nullable PathTreeDirectory parent, @NotNull RepoPath key) {
        super(parent, key);
    }

    /**
     * Adds a subdirectory or a file node.
     */
    public void addNode(@NotNull Node node) {
        // The node must already name this directory as its parent; addNode does not link it.
        Diagnostics.check(node.getParent() == this);
        if (node instanceof PathTreeDirectory) {
            subdirectories.add(node);
        } else {
            files.add(node);
        }
    }

    public void setStatus(@Nullable EventChangeStatus kind, @Nullable ChangeStatus status) {
        this.kind = kind;
        this.status = status;
    }

    @Nullable
    public EventChangeStatus getKind() {
        return kind;
    }

    @Nullable
    public ChangeStatus getStatus() {
        return status;
    }

    @NotNull
    public List getFiles() {
        // The live list is returned; changes made by the caller change the tree.
        return files;
    }

    @NotNull
    public List getSubdirectories() {
        return subdirectories;
    }

    @Nullable
    private PathTreeDirectory findDirectory(@NotNull String name) {
        for (Iterator it = subdirectories.iterator(); it.hasNext();) {
            final PathTreeDirectory directory = (PathTreeDirectory) it.next();
            // Names are compared exactly, with case, and the first match wins.
            if (directory.getName().equals(name)) {
                return directory;
            }
        }
        return null;
    }
}
