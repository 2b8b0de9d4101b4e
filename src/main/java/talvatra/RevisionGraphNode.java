package talvatra;

import java.util.List;

/**
 * A merge graph node with the labels shown beside it.
 */
public interface RevisionGraphNode extends GraphNode {
    List getLabels();
}
