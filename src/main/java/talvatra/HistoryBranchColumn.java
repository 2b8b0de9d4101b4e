package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Table column that shows the branch name taken from the node's merge info.
 */
class HistoryBranchColumn extends TextColumn {

    public HistoryBranchColumn() {
        super("Branch");
    }

    public String getBranch(@NotNull final HistoryNode node) {
        return node.getMergeInfo().getBranchName();
    }

    @Override
    public String getText(final Object value) {
        // Values must be HistoryNode instances. Any other value fails with a ClassCastException.
        return getBranch((HistoryNode)value);
    }
}
