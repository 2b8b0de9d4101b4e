package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The actions that menus and tool bars show for their keys.
 */
public interface MenuSpec {

    /**
     * Null where no action is known for the key.
     */
    @Nullable
    Action getAction(@NotNull ActionKey key);

    /**
     * The entries of the drop-down menu of the key's tool bar button.
     */
    @NotNull
    List getItems(@NotNull ActionKey key);
}
