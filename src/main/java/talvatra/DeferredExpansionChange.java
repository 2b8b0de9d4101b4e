package talvatra;

class DeferredExpansionChange implements Runnable {
    final boolean expanding;
    final ObservableTreeNode node;
    final TreeViewerBase owner;

    DeferredExpansionChange(TreeViewerBase owner, boolean expanding, ObservableTreeNode node) {
        this.owner = owner;
        this.expanding = expanding;
        this.node = node;
    }

    public void run() {
        // The tree may be disposed before this deferred retry runs; then the listener hook is
        // skipped too.
        if (!owner.treeViewer.getControl().isDisposed()) {
            // Expanding opens just one level, and collapsing closes only this node. The hook then
            // runs after the tree has changed.
            if (expanding)
                owner.treeViewer.expandToLevel(node, 1);
            else
                owner.treeViewer.setExpandedState(node, false);

            owner.onExpandedChanged(node, expanding);
        }
    }
}
