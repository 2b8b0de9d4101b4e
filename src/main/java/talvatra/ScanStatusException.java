package talvatra;

import java.util.Set;

/**
 * A status scan that was paused where no pause is expected, with the nodes and excluded paths
 * collected before it stopped.
 */
public class ScanStatusException extends VcsException {
    private final Set nodes;
    private final Set excluded;

    public ScanStatusException(String message, Set nodes, Set excluded) {
        // The sets are kept as given, not copied, so later changes to them show through.
        super(message);
        this.nodes = nodes;
        this.excluded = excluded;
    }

    public Set getNodes() {
        return nodes;
    }

    public Set getExcluded() {
        return excluded;
    }
}
