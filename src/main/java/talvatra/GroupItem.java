package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * An item of an {@link ItemGroup}.
 */
public interface GroupItem {

    /**
     * May be null. Callers must check before use.
     */
    @Nullable
    DirectoryNodeStatus getChangeNode();
}
