package talvatra;

import org.jetbrains.annotations.NotNull;

final class NodeComparator3 extends SortedColumn {
    public NodeComparator3() {
        super(CompareMessages.getContentLabel());
    }

    @Override
    public String getSortKey(@NotNull RowNode node) {
        // Sorts on the key of the content change type.
        return ((ChangeNode) node.getData()).getContentChangeType().getKey();
    }

    @Override
    public int compareNodes(@NotNull RowNode left, @NotNull RowNode right, boolean ascending) {
        // Null change types are ordered first before the sort direction is applied.
        return CompareUtils.compareDirected(CompareUtils.compareNullsFirst(((ChangeNode) left.getData()).getContentChangeType(),
                ((ChangeNode) right.getData()).getContentChangeType()), ascending);
    }
}
