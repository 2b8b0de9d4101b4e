package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Told when a project or a project group was changed, such as renamed.
 */
public interface ProjectNotifier {

    /**
     * The item is the renamed or otherwise changed project or project group, and is never null.
     */
    void notifyChanged(@NotNull Object item);
}
