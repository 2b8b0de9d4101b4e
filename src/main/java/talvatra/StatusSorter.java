/*
 * Sorts and labels candidate nodes by their current status, under the column name from
 * ActionDefs.statusColumnName.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class StatusSorter extends SortedColumn<CandidateNode> {
    public StatusSorter() {
        super(ActionDefs.statusColumnName());
    }

    public String formatValue(@NotNull CandidateNode node) {
        final EventChangeStatus kind = node.getCurrentStatus();
        // A node with no current candidate shows null.
        return kind != null ? kind.getValue() : null;
    }

    public int compare(@NotNull CandidateNode node1, @NotNull CandidateNode node2, boolean forward) {
        // Null statuses from nodes without a current candidate are passed through to
        // EventChangeStatus.compare.
        return EventChangeStatus.compare(node1.getCurrentStatus(), node2.getCurrentStatus(), forward);
    }
}
