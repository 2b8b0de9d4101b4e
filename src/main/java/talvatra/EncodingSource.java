package talvatra;

/**
 * Supplies an encoding name and a fallback value. Callers treat null as "not set" for both.
 */
public interface EncodingSource {
    String getEncodingName();
    String getFallbackEncoding();
}
