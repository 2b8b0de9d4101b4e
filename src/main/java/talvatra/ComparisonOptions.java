package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The markers of a revision compare view: a revision with a start or end marker gets the line at
 * the top or bottom of its block drawn in the marker colour of its side.
 */
public class ComparisonOptions {
    /**
     * Keyed by revision, so the equals and hashCode of ComparedRevision decide which markers are
     * found; both maps are raw and hold one marker per revision.
     */
    private final Map startMarkers = new HashMap();
    private final Map endMarkers = new HashMap();

    @Nullable
    public Object getStartMarker(@NotNull ComparedRevision revision) {
        return startMarkers.get(revision);
    }

    @Nullable
    public Object getEndMarker(@NotNull ComparedRevision revision) {
        return endMarkers.get(revision);
    }

    /**
     * A null marker removes the revision's marker.
     */
    public void setStartMarker(@NotNull ComparedRevision revision, @Nullable Object marker) {
        put(startMarkers, revision, marker);
    }

    /**
     * As with start markers, a null marker removes the revision's end marker.
     */
    public void setEndMarker(@NotNull ComparedRevision revision, @Nullable Object marker) {
        put(endMarkers, revision, marker);
    }

    /**
     * A null marker is never stored, so get returning null always means "no marker".
     */
    private static void put(Map markers, ComparedRevision revision, Object marker) {
        if (marker == null) {
            markers.remove(revision);
        } else {
            markers.put(revision, marker);
        }
    }
}
