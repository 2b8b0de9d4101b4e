package talvatra;

/**
 * Fixed pair of an encoding name and a line separator. Either one may be null.
 */
public final class CharsetLineFilter implements EncodingSource {
    private final String encodingName;
    private final String lineSeparator;

    public CharsetLineFilter(String encodingName, String lineSeparator) {
        this.encodingName = encodingName;
        this.lineSeparator = lineSeparator;
    }

    public String getEncodingName() {
        return encodingName;
    }

    public String getLineSeparator() {
        return lineSeparator;
    }
}
