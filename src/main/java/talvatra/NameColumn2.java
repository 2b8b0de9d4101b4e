package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Column whose text is the entry node's name; a null name is rejected with an exception rather
 * than rendered blank.
 */
public final class NameColumn2 extends AbstractTransactionRenderer {
    public NameColumn2(@NotNull StatusProvider context) {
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
        String nodeName = node.getName();
        if (nodeName != null) {
            return nodeName;
        }
        // Reached only when the node returns a null name.
        throw new IllegalStateException("@NotNull method -talvatra/NameColumn2.renderText must not return null");
    }
}
