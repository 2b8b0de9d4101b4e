package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Table column that shows and sorts a candidate node by the status of its properties.
 */
public final class PropertyStatusColumn extends SortedColumn<CandidateNode> {
    public PropertyStatusColumn() {
        super("Properties");
    }

    /**
     * A node with no status shows no text.
     */
    public String formatValue(@NotNull CandidateNode node) {
        final ChangeStatus status = node.getParentNode();
        // A node with no selected candidate shows no text.
        return status != null ? status.getLabel() : null;
    }

    /**
     * Sorting is left to ChangeStatus.compare on each node's status, which may be null; forward
     * gives the direction.
     */
    public int compare(@NotNull CandidateNode node1, @NotNull CandidateNode node2, boolean forward) {
        return ChangeStatus.compare(node1.getParentNode(), node2.getParentNode(), forward);
    }
}
