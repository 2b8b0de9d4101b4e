/*
 * Keeps the owner's selectedNodes list in step with the viewer's selection and, only while the
 * owner is ignoring selection, repaints each node that was or now is selected.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionTracker implements ISelectionChangedListener {

    final TreeViewerBase owner;

    SelectionTracker(TreeViewerBase owner) {
        this.owner = owner;
    }

    public void selectionChanged(SelectionChangedEvent event) {

        // Get new nodes
        List newNodes = TreeViewerBase.toNodeList(event.getSelection());

        // Determine unique nodes
        Set changedNodes = new HashSet(newNodes);
        // The union drops duplicates so each node repaints once; selectedNodes still holds the old
        // nodes here because it is replaced only at the end.
        changedNodes.addAll(owner.selectedNodes);

        // Repaint old and new selected nodes
        if (owner.isIgnoringSelection()) {
            for (Iterator iterator = changedNodes.iterator(); iterator.hasNext(); ) {
                ObservableTreeNode node = (ObservableTreeNode) iterator.next();
                owner.treeViewer.update(node, null);
            }
        }

        owner.selectedNodes = newNodes;
    }

}
