package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Table column that shows the author of a history node's revision.
 */
class AuthorColumn3 extends TextColumn {

    public AuthorColumn3() {
        super("Author");
    }

    public String getAuthor(@NotNull final HistoryNode node) {
        return node.getRevisionInfo().getAuthor();
    }

    @Override
    public String getText(final Object value) {
        return getAuthor((HistoryNode)value);
    }
}
