package talvatra;

/**
 * Fixed pair of an encoding name and a fallback value. Either one may be null.
 */
public final class CharsetLineFilter implements EncodingSource {
    private final String encodingName;
    private final String fallbackEncoding;

    public CharsetLineFilter(String encodingName, String fallbackEncoding) {
        this.encodingName = encodingName;
        this.fallbackEncoding = fallbackEncoding;
    }

    public String getEncodingName() {
        return encodingName;
    }

    public String getFallbackEncoding() {
        return fallbackEncoding;
    }
}
