/*
 * Recognises the three kinds of line that delimit a text conflict block: the start marker, the
 * separator, and the end marker with its optional side suffix.
 */
package talvatra;

public final class ConflictMarkerParser implements MarkerParser {
    public boolean isStartMarker(String line) {
        String marker = "<<<<<<< ";
        // Seven '<' characters must be followed by a space, so a line holding only the marker does
        // not match.
        return line.startsWith(marker);
    }

    public boolean isSeparator(String line) {
        return line.endsWith("=======");
    }

    public boolean isEndMarker(String line) {
        // A line with no space is never an end marker, so a bare run of seven '>' gives false; for
        // ">>>>>>> .r42" the head is the marker itself and the result is true at once.
        int lastIndexOf = line.lastIndexOf(" ");
        if (lastIndexOf == -1) {
            return false;
        }

        String head = line.substring(0, lastIndexOf);
        String markerEnd = ">>>>>>>";
        if (head.startsWith(markerEnd)) {
            return true;
        } else if (!head.endsWith(markerEnd)) {
            return false;
        }

        // the marker is followed by a suffix naming the conflict side
        String suffix = line.substring(lastIndexOf + 1).trim();
        // Otherwise the head must end with the marker, as in "x >>>>>>> .r12". That suffix is
        // accepted because 12 parses as a long, while ".rabc" is rejected.
        if (suffix.equals(".mine") || suffix.equals(".working") || suffix.startsWith(".merge-")) {
            return true;
        }
        // must be revision
        if (!suffix.startsWith(".r")) {
            return false;
        }

        // verify that revision is OK
        try {
            Long.parseLong(suffix.substring(".r".length()));
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
