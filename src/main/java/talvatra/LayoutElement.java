package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * A node of a dock layout tree: a container or a stack of tabs.
 */
public abstract class LayoutElement {
    /**
     * Null while this node is a root or not yet added to a container.
     */
    LayoutContainer parent;

    /**
     * Package-private, so only classes in this package can add node kinds.
     */
    LayoutElement() {
    }

    @Nullable
    public final LayoutContainer getParent() {
        return parent;
    }

    public abstract int sizeFor(boolean parentVertical);

    abstract void announce(LayoutListener listener);

    abstract LayoutElement copyActive();

    /**
     * The topmost container above this node, or null while it has no parent.
     */
    @Nullable
    final LayoutContainer getRoot() {
        // A root container returns null here, not itself.
        LayoutContainer root = parent;
        while (root != null && root.parent != null) {
            root = root.parent;
        }
        return root;
    }
}
