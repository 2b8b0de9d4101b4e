package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Told about each container, stack and item of a dock layout, parents before their children.
 */
public interface LayoutListener {
    /**
     * Called for each item after stackUpdated for the stack that holds it.
     */
    void itemUpdated(@NotNull LayoutItem item);

    void containerUpdated(@NotNull LayoutContainer container);

    void stackUpdated(@NotNull LayoutStack stack);
}
