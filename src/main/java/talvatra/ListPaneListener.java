package talvatra;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Selects the tree node of the page that took the focus.
 */
final class ListPaneListener implements Listener {
    final TreePage owner;

    ListPaneListener(TreePage owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        // The event's item is looked up in the owner's node map. Items with no node are ignored.
        SettingsPageNode node = (SettingsPageNode) this.owner.nodes.get(event.item);
        if (node != null) {
            this.owner.selectNode(node);
        }
    }
}
