/*
 * Refreshes, on a later UI turn, the tree label of the element in an expand or collapse event; the
 * null property list updates every property.
 */
package talvatra;

import org.eclipse.jface.viewers.TreeExpansionEvent;

class ExpansionUpdater implements Runnable {
    final TreeExpansionEvent event;
    final TreeExpansionForwarder forwarder;

    ExpansionUpdater(TreeExpansionForwarder forwarder, TreeExpansionEvent event) {
        this.forwarder = forwarder;
        this.event = event;
    }

    public void run() {
        forwarder.owner.treeViewer.update(event.getElement(), null);
    }
}
