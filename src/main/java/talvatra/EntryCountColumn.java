/*
 * Renders only the noun for an entry's item count, not the number itself: a count of exactly 1
 * gives "entry", and any other count, including 0, gives "entries".
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class EntryCountColumn extends AbstractTransactionRenderer {
    public EntryCountColumn(@NotNull StatusProvider context) {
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
        // NumberColumn formats the same getItemCount value as digits.
        String noun = node.getItemCount() == 1 ? "entry" : "entries";
        if (noun != null) {
            return noun;
        }
        throw new IllegalStateException("@NotNull method -talvatra/EntryCountColumn.renderText must not return null");
    }
}
