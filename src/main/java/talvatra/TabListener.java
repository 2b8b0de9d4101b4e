package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Told when the user closes a tab of a TabFolder: first while it may still be kept, then once it is
 * gone.
 */
public interface TabListener {
    /**
     * Clear doit on the event to keep the tab open.
     */
    void onItemClosing(@NotNull TabEvent tabEvent);

    void onItemClosed(@NotNull TabEvent tabEvent);
}
