package talvatra;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Detaches the viewer's listeners from its input when the tree goes away.
 */
final class TreeDisposeListener implements DisposeListener {
    final TreeViewerBase owner;

    TreeDisposeListener(TreeViewerBase owner) {
        this.owner = owner;
    }

    /**
     * Runs when the tree widget is disposed; the owner then unbinds its node.
     */
    public void widgetDisposed(DisposeEvent e) {
        owner.unbindNode();
    }
}
