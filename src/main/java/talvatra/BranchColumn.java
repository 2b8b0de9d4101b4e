/*
 * Renders the branch cell text of an entry from its layout location. It only reads the node and
 * never uses the status provider passed to the base class.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class BranchColumn extends AbstractTransactionRenderer {
    public BranchColumn(@NotNull StatusProvider context) {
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
        // An entry without a sub-path or without a layout location gets an empty cell. A TRUNK
        // layout shows "trunk" whatever its name, and any other kind shows its name.
        if (node.getSubPath() == null) {
            return "";
        }
        LayoutLocation layout = node.getLayoutLocation();
        if (layout == null) {
            return "";
        }
        if (layout.getKind() == LayoutKind.TRUNK) {
            return "trunk";
        }
        String name = layout.getName();
        if (name != null) {
            return name;
        }
        throw new IllegalStateException("@NotNull method -talvatra/BranchColumn.renderText must not return null");
    }
}
