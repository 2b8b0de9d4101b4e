package talvatra;

/**
 * A merge graph node with the labels shown beside it.
 */
public interface RevisionGraphNode extends GraphNode, LabelProvider {
}
