package talvatra;

/**
 * Tells the conflict block resolver where a text conflict starts, splits and ends.
 */
public interface ConflictMarkers {
    /**
     * Each line is tested on its own, so a marker must be recognisable from a single line.
     */
    boolean isConflictStart(String line);

    boolean isConflictSeparator(String line);

    boolean isConflictEnd(String line);
}
