package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Background work with a name to show while it runs; it stops early once the options tell it is
 * cancelled.
 */
public interface NamedTask {
    String getName();

    /**
     * Implementations should check the options for cancellation and return early.
     */
    void execute(@NotNull ApplyOptions options);
}
