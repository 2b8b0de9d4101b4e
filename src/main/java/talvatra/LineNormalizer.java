package talvatra;

/**
 * Drops the line end from a line: "a\r\n", "a\n" and "a\r" all give "a".
 */
final class LineNormalizer {
    private LineNormalizer() {
    }

    public static String normalize(String line) {
        int end = line.length();
        // At most one LF, then one CR, is removed. Example: "a\n\r" gives "a\n".
        if (end > 0 && line.charAt(end - 1) == '\n') {
            end--;
        }
        if (end > 0 && line.charAt(end - 1) == '\r') {
            end--;
        }
        return end == line.length() ? line : line.substring(0, end);
    }
}
