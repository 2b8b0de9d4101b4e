/*
 * Orders repository URLs by the plain string order of their decoded URLs, through one shared
 * instance.
 */
package talvatra;

import java.util.Comparator;

public final class LocationComparator implements Comparator {
    public static final LocationComparator INSTANCE = new LocationComparator();

    public int compareByName(RepositoryUrl a, RepositoryUrl b) {
        return a.getDecodedUrl().compareTo(b.getDecodedUrl());
    }

    public int compare(Object o, Object o1) {
        // The casts throw ClassCastException if either element is not a RepositoryUrl.
        return compareByName((RepositoryUrl)o, (RepositoryUrl)o1);
    }
}
