package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Column over compare nodes that must wrap a ChangeNode, or the casts fail.
 */
final class ContentChangeColumn extends SortedColumn {
    public ContentChangeColumn() {
        super(CompareMessages.getContentLabel());
    }

    public String getSortKey(@NotNull CompareFileNode node) {
        // Sorts on the key of the content change type.
        return ((ChangeNode) node.getNode()).getContentChangeType().getValue();
    }

    public int compareNodes(@NotNull CompareFileNode left, @NotNull CompareFileNode right, boolean ascending) {
        // Null change types are ordered first before the sort direction is applied.
        return CompareUtils.compareDirected(CompareUtils.compareNullsLast(((ChangeNode) left.getNode()).getContentChangeType(),
                ((ChangeNode) right.getNode()).getContentChangeType()), ascending);
    }

    @Override
    public String formatValue(Object value) {
        // value must be a CompareFileNode; it is shown as its sort key.
        return getSortKey((CompareFileNode) value);
    }

    public int compare(Object a, Object b, boolean ascending) {
        return compareNodes((CompareFileNode) a, (CompareFileNode) b, ascending);
    }
}
