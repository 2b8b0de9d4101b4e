package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Column whose text is the entry node's name, the revision's author; a revision without an author
 * shows an empty cell.
 */
public final class TransactionAuthorColumn extends AbstractTransactionRenderer {
    public TransactionAuthorColumn(@NotNull StatusProvider context) {
        super(context);
        if (context == null) {
            throw new IllegalArgumentException("context");
        }
    }

    @Override // talvatra.AbstractTransactionRenderer
    @NotNull
    protected String renderText(@NotNull EntryNode node) {
        if (node == null) {
            throw new IllegalArgumentException("node");
        }
        // The node's name holds the author.
        String nodeName = node.getName();
        if (nodeName != null) {
            return nodeName;
        }
        // A missing name gives an empty string, never null, as the @NotNull result requires.
        return "";
    }
}
