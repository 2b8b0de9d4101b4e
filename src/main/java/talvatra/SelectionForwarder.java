package talvatra;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Hands the selected nodes of a viewer on to a consumer.
 */
final class SelectionForwarder implements ISelectionChangedListener {
    final CollectionConsumer consumer;

    SelectionForwarder(CollectionConsumer consumer) {
        this.consumer = consumer;
    }

    public void selectionChanged(SelectionChangedEvent event) {
        // Every change hands the consumer the whole selection converted to nodes, not just what
        // changed.
        consumer.accept(TreeViewerBase.toNodeList(event.getSelection()));
    }
}
