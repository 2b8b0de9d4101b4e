/*
 * Listens for expand and collapse on the viewer and, only when the owner's getExpansionEvents flag
 * is set, queues an ExpansionUpdater to repaint the affected element on a later UI turn. Both
 * events take the same path.
 */
package talvatra;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.widgets.Tree;

class TreeExpansionForwarder implements ITreeViewerListener {
    final Tree tree;
    final TreeViewerBase owner;

    TreeExpansionForwarder(TreeViewerBase owner, Tree tree) {
        this.owner = owner;
        this.tree = tree;
    }

    public void treeExpanded(final TreeExpansionEvent event) {
        if (owner.getExpansionEvents())
            tree.getDisplay().asyncExec(new ExpansionUpdater(this, event));
    }

    public void treeCollapsed(final TreeExpansionEvent event) {
        if (owner.getExpansionEvents())
            tree.getDisplay().asyncExec(new ExpansionUpdater(this, event));
    }
}
