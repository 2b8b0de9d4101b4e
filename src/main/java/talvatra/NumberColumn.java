/*
 * Renders an entry's item count as decimal digits, such as 0, 1 or 42, with no noun attached. It
 * overrides isRightAligned to return true for this column. The status provider goes to the base
 * class and is not read here.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class NumberColumn extends AbstractTransactionRenderer {
    public NumberColumn(@NotNull StatusProvider context) {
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
        String string = String.valueOf(node.getItemCount());
        if (string != null) {
            return string;
        }
        throw new IllegalStateException("@NotNull method -talvatra/NumberColumn.renderText must not return null");
    }

    @Override // talvatra.AbstractTransactionRenderer
    public boolean isRightAligned() {
        return true;
    }
}
