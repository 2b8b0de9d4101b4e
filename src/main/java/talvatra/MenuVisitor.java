package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Visits the entries of a {@link MenuBuilder} in order.
 */
public abstract class MenuVisitor {

    /**
     * A separator.
     */
    protected abstract void onEnter();

    /**
     * Called for each action key entry.
     */
    protected abstract void visitKey(@NotNull ActionKey key);

    /**
     * Called for each submenu entry.
     */
    protected abstract void visitMenu(@NotNull MenuBuilder subMenu);

    /**
     * Called for each text entry.
     */
    protected abstract void visitText(@NotNull String text);
}
