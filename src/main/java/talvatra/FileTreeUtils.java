/*
 * Static helpers over the folder tree: climbing to the root, finding a direct child file or
 * subfolder by exact name, walking a RepoPath down from a root folder, and gathering the file
 * nodes below a folder. It also wraps JNA's trash support. Its static initializer creates a .Trash
 * folder in the user's home on platforms other than Windows and macOS when no native trash is
 * reported.
 */
package talvatra;

import com.sun.jna.platform.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class FileTreeUtils {
    /**
     * Climbs to the top node, the one without a parent.
     */
    public static Node getRoot(@NotNull final Node node) {
        Node directory = node;
        while (directory.getParent() != null) {
            directory = directory.getParent();
        }
        return directory;
    }

    /**
     * Scans only the folder's direct files and returns the first one whose name matches, or null.
     */
    public static FileNode findChild(@NotNull final FolderTreeNode parent, @NotNull final String name) {
        // The name must be a single segment with no slash, which Diagnostics.check enforces.
        Diagnostics.check(!TextUtil.containsChar(name, '/'));
        for (final FileNode file : (List<FileNode>)parent.getFiles()) {
            if (CompareUtils.equal(file.getName(), name)) {
                return file;
            }
        }
        return null;
    }

    public static FolderTreeNode findDirectory(@NotNull final FolderTreeNode parent, @NotNull final String name) {
        Diagnostics.check(!TextUtil.containsChar(name, '/'));
        for (final FolderTreeNode dir : (List<FolderTreeNode>)parent.getSubdirectories()) {
            if (CompareUtils.equal(dir.getName(), name)) {
                return dir;
            }
        }
        return null;
    }

    /**
     * Recursion ends at the path whose getParent is null, which maps to root itself. Each deeper
     * level looks up its last name among its parent's subfolders, and any missing level makes the
     * whole result null.
     */
    public static FolderTreeNode resolve(@NotNull final FolderTreeNode root, @NotNull final RepoPath path) {
        final RepoPath parent = path.getParent();
        if (parent == null) {
            return root;
        }
        final FolderTreeNode parentNode = resolve(root, parent);
        if (parentNode == null) {
            return null;
        }
        return findDirectory(parentNode, path.getName());
    }

    /**
     * Holds only file nodes, never folders, from root and every folder beneath it; the HashSet
     * drops duplicates.
     */
    public static Set collectAll(final FolderTreeNode root) {
        final Set set = new HashSet();
        addAllNodes(root, set);
        return set;
    }

    public static boolean hasSystemTrash() {
        return FileUtils.getInstance().hasTrash();
    }

    public static void moveToSystemTrash(final File[] files) throws IOException {
        FileUtils.getInstance().moveToTrash(files);
    }

    /**
     * Depth-first: a folder's own files are added, then each subfolder's subtree in turn.
     */
    private static void addAllNodes(final FolderTreeNode dir, final Set set) {
        set.addAll(dir.getFiles());
        for (final FolderTreeNode subDir : (List<FolderTreeNode>)dir.getSubdirectories()) {
            addAllNodes(subDir, set);
        }
    }

    // on platforms without a native trash, make sure the user's trash directory exists
    static {
        // Runs once when the class loads, so the first use of any helper may create the folder.
        if (!Platform2.isWindows() && !Platform2.isMacOs() && !hasSystemTrash()) {
            new File(SystemProperties.userHome, "/.Trash").mkdir();
        }
    }
}
