package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Scans the locations of an opened project in the background and runs the given task once the
 * scan is over.
 */
public interface ProjectScanner {
    /**
     * If the scan fails or cannot start, onScanned may never run.
     */
    void schedule(@NotNull LocationSet locations, @NotNull Runnable onScanned);
}
