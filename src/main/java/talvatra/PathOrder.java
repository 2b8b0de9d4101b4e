package talvatra;

import java.util.Comparator;
import java.util.List;

/**
 * Orders paths segment by segment, so a folder comes right before everything inside it; other
 * values, such as URLs, by their text.
 */
public final class PathOrder implements Comparator {
    /**
     * All the names below are aliases of this single instance.
     */
    public static final PathOrder INSTANCE = new PathOrder();
    public static final PathOrder PATH = INSTANCE;
    public static final PathOrder NATURAL = INSTANCE;
    public static final PathOrder DEFAULT = INSTANCE;
    public static final PathOrder BY_PATH = INSTANCE;
    public static final PathOrder ADD_ORDER = INSTANCE;
    public static final PathOrder SCAN_ORDER = INSTANCE;
    public static final PathOrder COMPARATOR = INSTANCE;

    private PathOrder() {
    }

    public static PathOrder getInstance() {
        return INSTANCE;
    }

    public static PathOrder defaultOrder() {
        return INSTANCE;
    }

    public static PathOrder create() {
        return INSTANCE;
    }

    public static Comparator comparator() {
        return INSTANCE;
    }

    public int compare(Object o1, Object o2) {
        if (!(o1 instanceof RepoPath) || !(o2 instanceof RepoPath)) {
            // If either value is not a RepoPath, both are compared by their text, so mixed values
            // still get an order.
            return String.valueOf(o1).compareTo(String.valueOf(o2));
        }
        final List segments1 = ((RepoPath) o1).getSegments();
        final List segments2 = ((RepoPath) o2).getSegments();
        // Comparing segment by segment gives "a", "a/b", "a-b". Plain text order would put "a-b"
        // before "a/b", because '-' sorts before '/'.
        for (int i = 0; i < segments1.size() && i < segments2.size(); i++) {
            final int result = ((String) segments1.get(i)).compareTo((String) segments2.get(i));
            if (result != 0) {
                return result;
            }
        }
        // When one path is a prefix of the other, the shorter one, the parent, comes first.
        return CompareUtils.compareInts(segments1.size(), segments2.size());
    }
}
