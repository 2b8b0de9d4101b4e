package talvatra;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Where the platform tree does not do it itself, a double click expands or collapses the node.
 */
final class TreeDoubleClickListener implements IDoubleClickListener {
    final TreeViewerBase owner;

    TreeDoubleClickListener(TreeViewerBase owner) {
        this.owner = owner;
    }

    public void doubleClick(DoubleClickEvent event) {
        Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
        // Only nodes with children toggle; an empty selection gives null and is ignored.
        if (!(element instanceof ObservableTreeNode) || !((ObservableTreeNode) element).hasChildren())
            return;

        // Flips the current state: collapsed nodes expand, expanded ones collapse.
        boolean expanded = owner.treeViewer.getExpandedState(element);
        owner.treeViewer.setExpandedState(element, !expanded);
    }
}
