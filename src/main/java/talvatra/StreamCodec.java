package talvatra;

/**
 * Opens readers and writers for streams of text in one encoding.
 */
public interface StreamCodec extends InputOpener, WriterFactory {
}
