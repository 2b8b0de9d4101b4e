package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A project tree, reached through its top group.
 */
public interface TreeRoot {
    /**
     * Declared non-null, so a project tree always has a top group.
     */
    @NotNull
    ProjectGroup getRoot();
}
