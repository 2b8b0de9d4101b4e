package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Table column that shows the source label taken from the node's merge info.
 */
class MergeSourcePathColumn extends TextColumn {

    public MergeSourcePathColumn() {
        super("Path");
    }

    public String getPath(@NotNull final HistoryNode node) {
        return node.getMergeInfo().getSourceLabel();
    }

    @Override
    public String getText(final Object value) {
        // The value must be a HistoryNode that has merge info, or this throws.
        return getPath((HistoryNode)value);
    }
}
