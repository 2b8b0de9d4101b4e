package talvatra;

/**
 * Tells which lines of a file are text conflict markers.
 */
public interface MarkerParser extends ConflictMarkers {
    boolean isStartMarker(String line);

    boolean isSeparator(String line);

    boolean isEndMarker(String line);

    /**
     * The ConflictMarkers methods delegate here, so an implementation supplies only the three
     * tests.
     */
    default boolean isConflictStart(String line) {
        return isStartMarker(line);
    }

    default boolean isConflictSeparator(String line) {
        return isSeparator(line);
    }

    default boolean isConflictEnd(String line) {
        return isEndMarker(line);
    }
}
