package talvatra;

import java.util.Collection;
import org.jetbrains.annotations.NotNull;

/**
 * Shows the page of the tree node that is selected alone.
 */
class NodeSelectionListener implements CollectionConsumer {
    final TreePage owner;

    NodeSelectionListener(TreePage owner) {
        this.owner = owner;
    }

    public void accept(@NotNull Collection items) {
        // An empty or multiple selection leaves the shown page as it is.
        if (items.size() == 1) {
            this.owner.onNodeSelected((SettingsPageNode) items.iterator().next());
        }
    }
}
