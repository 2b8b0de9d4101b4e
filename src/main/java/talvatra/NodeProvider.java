package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the children of a tree node, sorted by the names the name provider gives.
 */
public final class NodeProvider implements ChildLister {
    private final NameComparator comparator;
    private final ChildrenAccessor children;

    public NodeProvider(ValueProvider names, ChildrenAccessor children) {
        this.comparator = new NameComparator(names);
        this.children = children;
    }

    public List listChildren(Object node) {
        // Sorts a copy, so the accessor's list keeps its order; Collections.sort keeps equal names
        // in their original order.
        List result = new ArrayList(children.getChildren(node));
        Collections.sort(result, comparator);
        return result;
    }
}
