package talvatra;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class AffectedLocationCollector implements NodeVisitor {
    private final Set locations;

    AffectedLocationCollector(@NotNull Set locations) {
        this.locations = locations;
    }

    /**
     * Every node must be a DirectoryNodeStatus or the cast fails. A location reached twice is kept
     * once by the set.
     */
    public boolean visit(ModelNode node, Collection entries, Collection children, ModelNode start) {
        this.locations.add(((DirectoryNodeStatus) node).getNode());
        return true;
    }
}
