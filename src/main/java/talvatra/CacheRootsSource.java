package talvatra;

import java.util.Set;

/**
 * The folders the status cache watches, as path strings.
 */
public interface CacheRootsSource {
    Set getCacheRoots();

    /**
     * Takes a raw set of path strings, like the one getCacheRoots returns.
     */
    void setCacheRoots(Set roots);

    void save();
}
