package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Table column that shows the author of a history node's revision.
 */
class HistoryAuthorColumn extends TextColumn {

    public HistoryAuthorColumn() {
        super("Author");
    }

    public String getAuthor(@NotNull final HistoryNode node) {
        return node.getRevisionInfo().getAuthor();
    }

    @Override
    public String getText(final Object value) {
        // Values must be HistoryNode instances. Any other value fails with a ClassCastException.
        return getAuthor((HistoryNode)value);
    }
}
