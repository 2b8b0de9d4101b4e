package talvatra;

class ExpandRunnable3 implements Runnable {
    final boolean expanding;
    final TreeNode2 node;
    final TreeViewerBase owner;

    ExpandRunnable3(TreeViewerBase owner, boolean expanding, TreeNode2 node) {
        this.owner = owner;
        this.expanding = expanding;
        this.node = node;
    }

    public void run() {
        // The tree may be disposed before this deferred retry runs; then the listener hook is
        // skipped too.
        if (!owner.treeViewer.getControl().isDisposed()) {
            if (expanding)
                owner.treeViewer.expandToLevel(node, 1);
            else
                owner.treeViewer.setExpandedState(node, false);

            owner.onExpandedChanged(node, expanding);
        }
    }
}
