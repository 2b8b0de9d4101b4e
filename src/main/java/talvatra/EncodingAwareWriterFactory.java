/*
 * Creates a writer over an output stream in the encoding that an EncodingSource names. It falls
 * back to the platform default charset when no name is set or the name is not supported. An
 * unsupported name is logged at debug level and is not thrown to the caller.
 */
package talvatra;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

final class EncodingAwareWriterFactory implements WriterFactory {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.io.encoding");

    /**
     * Queried on each createWriter call, so a change in the source affects only writers created
     * later.
     */
    private final EncodingSource settings;

    public EncodingAwareWriterFactory(EncodingSource settings) {
        this.settings = settings;
    }

    public Writer createWriter(OutputStream out) {
        if (out == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        String encodingName = settings.getEncodingName();
        if (encodingName != null) {
            try {
                // OutputStreamWriter throws UnsupportedEncodingException for an unknown charset
                // name; that case falls through to the default writer below.
                final Writer result = new OutputStreamWriter(out, encodingName);
                if (result == null) {
                    throw new IllegalStateException("@NotNull method must not return null");
                }
                return result;
            } catch (UnsupportedEncodingException e) {
                LOG.debug("Could not create writer for encoding '" + encodingName + "'", e);
            }
        }
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out);
        if (outputStreamWriter == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return outputStreamWriter;
    }
}
