package talvatra;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Ties one action to one tree. The action receives the event's widget, not the selected node.
 */
class DefaultSelectionActionListener implements Listener {
    final Action action;
    final TreeViewerBase owner;

    DefaultSelectionActionListener(TreeViewerBase owner, Action action) {
        this.owner = owner;
        this.action = action;
    }

    public void handleEvent(Event e) {
        // Runs on the tree's default selection, usually Enter or double-click, with the tree
        // widget as the argument.
        action.execute(e.widget);
    }
}
