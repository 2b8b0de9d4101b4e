package talvatra;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The locations a scan covers: roots are scanned with all they hold, plain locations alone.
 */
public final class LocationSet {
    /**
     * Both sets keep insertion order, and adding the same location twice leaves it in its first
     * position.
     */
    private final Set roots = new LinkedHashSet();
    private final Set locations = new LinkedHashSet();

    public synchronized void addRoot(@NotNull RepositoryLocation root) {
        roots.add(root);
    }

    public synchronized void addLocation(@NotNull RepositoryLocation location) {
        locations.add(location);
    }

    @NotNull
    public synchronized Set getRoots() {
        // Copies under the lock, so callers can iterate the result while other threads keep
        // adding.
        return Collections.unmodifiableSet(new LinkedHashSet(roots));
    }

    @NotNull
    public synchronized Set getLocations() {
        return Collections.unmodifiableSet(new LinkedHashSet(locations));
    }
}
