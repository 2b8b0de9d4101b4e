package talvatra;

/**
 * One ';'-separated part of a file name pattern, such as "*.exe".
 */
final class PathSegment {
    private final String pattern;

    PathSegment(String pattern) {
        this.pattern = pattern;
    }

    public String toString() {
        // Gives back the pattern text exactly as it was passed in.
        return pattern;
    }
}
