/*
 * Opens a reader over an input stream in the encoding that an EncodingSource names. It falls back
 * to the platform default charset when no name is set or the name is unsupported. The source's
 * encoding name and line separator are passed through unchanged.
 */
package talvatra;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public final class PatchReader implements EncodingSource, InputOpener {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.io.encoding");

    private final EncodingSource settings;

    public PatchReader(EncodingSource settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.settings = settings;
    }

    public Reader createReader(InputStream in) {
        if (in == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        String encodingName = settings.getEncodingName();
        if (encodingName != null) {
            try {
                // An unknown name throws UnsupportedEncodingException. It is logged at debug
                // level, and the default reader below is used instead.
                return new InputStreamReader(in, encodingName);
            } catch (UnsupportedEncodingException e) {
                LOG.debug("Could not create reader for encoding '" + encodingName + "'", e);
            }
        }
        return new InputStreamReader(in);
    }

    /**
     * @return the encoding name.
     */
    public String getEncodingName() {
        return settings.getEncodingName();
    }

    /**
     * @return the line separator.
     */
    public String getLineSeparator() {
        return settings.getLineSeparator();
    }
}
