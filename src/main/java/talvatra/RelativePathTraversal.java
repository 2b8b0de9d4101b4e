/*
 * Rebuilds the model's folder-to-path map from a tree, then lists the tree's files twice over:
 * every file, and the files the model accepts. Without recursion, only the root's own files are
 * listed and only the root gets a path.
 */
package talvatra;

import java.util.LinkedList;
import java.util.List;

class RelativePathTraversal implements Traversal<FolderTreeNode> {
    final RelativePathModel model;

    RelativePathTraversal(final RelativePathModel model) {
        this.model = model;
    }

    public TraversalResult collect(final FolderTreeNode tree, final List accepted, final List all) {
        // Cleared even when the tree is null, so paths from an earlier tree never remain.
        this.model.paths.clear();
        if (tree != null) {
            this.model.putPath(tree, "", this.model.recursive);
        }
        if (tree == null) {
            return null;
        }
        final List todo = new LinkedList();
        todo.add(tree);
        while (todo.size() > 0) {
            final FolderTreeNode dir = (FolderTreeNode)todo.remove(0);
            for (final FileNode file : (List<FileNode>)dir.getFiles()) {
                if (this.model.accepts(file)) {
                    accepted.add(file);
                }
                all.add(file);
            }
            if (!this.model.recursive) {
                continue;
            }
            // Putting subfolders at the front makes the walk depth-first: a folder's whole subtree
            // is listed before its later siblings.
            todo.addAll(0, dir.getSubdirectories());
        }
        // No TraversalResult is built; the output lives in the two lists and the model's map.
        return null;
    }
}
