/*
 * Holds a non-empty sequence of FixedUrlRevision locations, checked at construction so that no two
 * neighbours are equal, and keeps the first and last elements for direct access.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LocationRange {
    private final FixedUrlRevision first;
    private final FixedUrlRevision last;
    private final List locations;

    public LocationRange(List locations) {
        Checks.check(locations.size() > 0);
        // Only adjacent pairs are compared, so a location may appear twice if another lies between
        // the repeats.
        for (int i = 0; i < locations.size() - 1; i++) {
            Checks.check(!((FixedUrlRevision) locations.get(i)).equals(locations.get(i + 1)));
        }
        this.locations = new ArrayList(locations);
        first = (FixedUrlRevision) locations.get(0);
        last = (FixedUrlRevision) locations.get(locations.size() - 1);
    }

    public String toString() {
        return locations.toString();
    }

    public FixedUrlRevision getFirst() {
        return first;
    }

    public FixedUrlRevision getLast() {
        return last;
    }

    public List getLocations() {
        return Collections.unmodifiableList(locations);
    }
}
