package talvatra;

/**
 * Tells which lines of a file are text conflict markers.
 */
public interface MarkerParser {
    boolean isStartMarker(String line);

    boolean isSeparator(String line);

    boolean isEndMarker(String line);
}
