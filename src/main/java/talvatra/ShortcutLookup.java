package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Names the command behind an action key, the way the user finds it in the menus.
 */
public interface ShortcutLookup {
    @NotNull
    String getShortcutText(@NotNull ActionKey key);
}
