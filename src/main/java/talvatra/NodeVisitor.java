package talvatra;

import java.util.Collection;

/**
 * Visits the directory nodes of a model: each node with its file entries, the entries of its
 * subdirectories and the node the walk started from; returning false skips the nodes below.
 */
interface NodeVisitor<T extends ModelNode> {
    boolean visit(T node, Collection entries, Collection children, T start);
}
