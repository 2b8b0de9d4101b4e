package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Table column that shows the branch name taken from the node's merge info.
 */
class BranchColumn2 extends TextColumn {

    public BranchColumn2() {
        super("Branch");
    }

    public String getBranch(@NotNull final HistoryNode node) {
        return node.getMergeInfo().getBranchName();
    }

    @Override
    public String getText(final Object value) {
        return getBranch((HistoryNode)value);
    }
}
