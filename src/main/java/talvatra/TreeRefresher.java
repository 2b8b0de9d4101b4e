package talvatra;

import org.eclipse.swt.widgets.Tree;

/**
 * Selects all rows of a tree and hands the new selection on to the viewer's listeners.
 */
final class TreeRefresher extends Action {
    final TreeViewerBase owner;
    private final Tree tree;

    /**
     * The tree must be the control of owner.treeViewer, or run selects rows the viewer does not
     * report.
     */
    TreeRefresher(TreeViewerBase owner, Tree tree) {
        this.owner = owner;
        this.tree = tree;
        setText("Select All");
    }

    @Override
    protected void run() {
        tree.selectAll();
        // Tree.selectAll sends no event, so the viewer is told through setSelection.
        owner.treeViewer.setSelection(owner.treeViewer.getSelection());
    }
}
