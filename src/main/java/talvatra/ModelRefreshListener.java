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

    /**
     * Every kind of change sends the same notification; the node, child and index are not used.
     */
    public void insertChild(@NotNull ObservableTreeNode node, int index) {
        owner.notifyRefresh();
    }

    public void removeChild(@NotNull ObservableTreeNode parent, @NotNull ObservableTreeNode child) {
        owner.notifyRefresh();
    }

    public void refreshNode(@NotNull ObservableTreeNode node) {
        owner.notifyRefresh();
    }

    public void updateNode(@NotNull ObservableTreeNode node) {
        owner.notifyRefresh();
    }
}
