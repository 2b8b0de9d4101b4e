package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Decides which nodes of a tree take part, for example as targets of a drop.
 */
public interface ItemFilter {
    boolean accepts(ObservableTreeNode node);

    /**
     * The change nodes whose location is one of the given locations, in their order.
     */
    @NotNull
    static List filter(@NotNull Collection nodes, @NotNull Collection locations) {
        final List result = new ArrayList();
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            // Every node must be a DirectoryNodeStatus, or the cast fails.
            final DirectoryNodeStatus node = (DirectoryNodeStatus) it.next();
            // Matches on the node's location; the order of nodes is kept, not that of locations,
            // and empty locations give an empty list.
            if (locations.contains(node.getNode())) {
                result.add(node);
            }
        }
        return result;
    }
}
