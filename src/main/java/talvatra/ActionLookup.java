package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the action registered under a key.
 */
public interface ActionLookup {

    /**
     * Null when no action is registered under the key.
     */
    @Nullable
    Action findAction(@NotNull ActionKey actionId);
}
