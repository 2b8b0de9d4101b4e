package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory of a path tree, keyed by a RepoPath: it holds its file nodes and its subdirectories.
 */
public class ChangeSet3 extends ItemNode implements FolderTreeNode {
    private final List files = new ArrayList();
    private final List subdirectories = new ArrayList();
    private ChangeStatus2 kind;
    private ChangeStatus status;

    /**
     * Creates the root of a new tree.
     */
    @NotNull
    public static ChangeSet3 create() {
        return new ChangeSet3(null, RepoPath.ROOT);
    }

    /**
     * The directory with the given path below root. Missing directories on the way are created when
     * create is set; otherwise a missing one gives null.
     */
    @Nullable
    public static ChangeSet3 findOrCreate(@NotNull ChangeSet3 root, @NotNull RepoPath path, boolean create) {
        ChangeSet3 directory = root;
        for (Iterator it = path.getSegments().iterator(); it.hasNext();) {
            final String name = (String) it.next();
            ChangeSet3 child = directory.findDirectory(name);
            if (child == null) {
                if (!create) {
                    return null;
                }
                child = new ChangeSet3(directory, RepoPath.child(directory.getKey(), name));
                directory.addNode(child);
            }
            directory = child;
        }
        return directory;
    }

    public ChangeSet3(@Nullable ChangeSet3 parent, @NotNull RepoPath key) {
        super(parent, key);
    }

    /**
     * Adds a subdirectory or a file node.
     */
    public void addNode(@NotNull Node node) {
        Diagnostics.check(node.getParent() == this);
        if (node instanceof ChangeSet3) {
            subdirectories.add(node);
        } else {
            files.add(node);
        }
    }

    public void setStatus(@Nullable ChangeStatus2 kind, @Nullable ChangeStatus status) {
        this.kind = kind;
        this.status = status;
    }

    @Nullable
    public ChangeStatus2 getKind() {
        return kind;
    }

    @Nullable
    public ChangeStatus getStatus() {
        return status;
    }

    @NotNull
    public List getFiles() {
        return files;
    }

    @NotNull
    public List getSubdirectories() {
        return subdirectories;
    }

    @Nullable
    private ChangeSet3 findDirectory(@NotNull String name) {
        for (Iterator it = subdirectories.iterator(); it.hasNext();) {
            final ChangeSet3 directory = (ChangeSet3) it.next();
            if (directory.getName().equals(name)) {
                return directory;
            }
        }
        return null;
    }
}
