package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Tells the viewer's refresh listeners about every change of its input model.
 */
final class ModelRefreshListener implements TreeChangeListener {
    final TreeViewerBase owner;

    ModelRefreshListener(TreeViewerBase owner) {
        this.owner = owner;
    }

    public void insertChild(@NotNull TreeNode2 node, int index) {
        owner.notifyRefresh();
    }

    public void removeChild(@NotNull TreeNode2 parent, @NotNull TreeNode2 child) {
        owner.notifyRefresh();
    }

    public void refreshNode(@NotNull TreeNode2 node) {
        owner.notifyRefresh();
    }

    public void updateNode(@NotNull TreeNode2 node) {
        owner.notifyRefresh();
    }
}
