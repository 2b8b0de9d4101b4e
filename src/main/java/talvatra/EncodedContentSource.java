package talvatra;

/**
 * Combines conflict handling with input access for merges.
 */
public interface EncodedContentSource extends EncodingSource, InputSource {
}
