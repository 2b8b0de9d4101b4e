/*
 * Holds a relative path for each folder of a file listing; its traversal fills the map and its
 * column reads it. The recursive flag decides whether subfolders are included.
 */
package talvatra;

import java.util.List;
import java.util.Map;

import com.miratra.app.gui.ColumnDescriptor;

public class RelativePathModel {
    final Map paths;
    boolean recursive;

    /**
     * Recursion is on unless setRecursive turns it off.
     */
    public RelativePathModel() {
        this.paths = CustomHashMap.create();
        this.recursive = true;
    }

    public ColumnDescriptor createColumn() {
        return new RelativePathColumn(this, "Relative Directory");
    }

    public Traversal createTraversal() {
        return new RelativePathTraversal(this);
    }

    /**
     * Accepts every file; a subclass can override this to filter what the traversal puts in its
     * accepted list.
     */
    protected boolean accepts(final FileNode file) {
        return true;
    }

    public boolean isRecursive() {
        return this.recursive;
    }

    public void setRecursive(final boolean recursive) {
        this.recursive = recursive;
    }

    /**
     * Maps dir to path and, when recursive, maps each subfolder to its parent's path joined to its
     * own name with a slash, all the way down.
     */
    final void putPath(final FolderTreeNode dir, final String path, final boolean recursive) {
        this.paths.put(dir, path);
        if (!recursive) {
            return;
        }
        for (final FolderTreeNode subDir : (List<FolderTreeNode>)dir.getSubdirectories()) {
            this.putPath(subDir, TextUtil.join(path, "/", subDir.getName()), true);
        }
    }
}
