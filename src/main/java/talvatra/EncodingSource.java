package talvatra;

/**
 * Supplies an encoding name and a line separator. Callers treat null as "not set" for both.
 */
public interface EncodingSource {
    /**
     * A name, not a Charset: callers resolve it themselves.
     */
    String getEncodingName();
    String getLineSeparator();
}
