package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Table column that shows and sorts a candidate node by the change of its current content.
 */
public final class ChangeSorter extends SortedColumn<CandidateNode> {
    public ChangeSorter() {
        super("Change");
    }

    public String formatValue(@NotNull CandidateNode node) {
        // Null when the node has no selected candidate.
        final ChangeStatus change = node.getCurrentChange();
        // A node with no selected candidate shows no text.
        return change != null ? change.getLabel() : null;
    }

    public int compare(@NotNull CandidateNode node1, @NotNull CandidateNode node2, boolean forward) {
        // Nodes without a current change sort last in both directions.
        return ChangeStatus.compare(node1.getCurrentChange(), node2.getCurrentChange(), forward);
    }
}
