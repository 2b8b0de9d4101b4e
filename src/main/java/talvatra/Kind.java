package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The types of the items in a list. A list of Class objects gives those types, so a list of wanted
 * types and a list of selected items can be matched.
 */
public class Kind {
    private final Set types;

    private Kind(@NotNull Set types) {
        // Wraps a set that only of() builds, so the types cannot change afterwards.
        this.types = Collections.unmodifiableSet(types);
    }

    /**
     * A null or empty list has no kind.
     */
    @Nullable
    public static Kind of(@Nullable List items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        final Set types = new HashSet();
        for (Iterator it = items.iterator(); it.hasNext();) {
            final Object item = it.next();
            if (item != null) {
                // A Class item counts as that type itself, and any other item counts by its
                // runtime class. Null items are skipped.
                types.add(item instanceof Class ? item : item.getClass());
            }
        }
        return new Kind(types);
    }

    /**
     * True when each type of the actual kind is one of the wanted types or a subtype of one.
     */
    public static boolean matches(@NotNull Kind actual, @NotNull Kind wanted) {
        // A kind made only of null items has no types and matches any wanted kind.
        for (Iterator it = actual.types.iterator(); it.hasNext();) {
            if (!wanted.accepts((Class) it.next())) {
                return false;
            }
        }
        return true;
    }

    private boolean accepts(Class type) {
        for (Iterator it = types.iterator(); it.hasNext();) {
            // For example, a wanted CharSequence accepts String.
            if (((Class) it.next()).isAssignableFrom(type)) {
                return true;
            }
        }
        return false;
    }
}
