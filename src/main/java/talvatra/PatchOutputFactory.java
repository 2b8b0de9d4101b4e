/*
 * Builds readers and writers for patch text from an EncodingSource. When the source names an
 * encoding, each call builds a fresh PatchReader or EncodingAwareWriterFactory from that name and
 * the source's line separator. Otherwise the call goes to a DefaultStreamCodec built once in the
 * constructor. The getters fill gaps with system values: the system file encoding for the name,
 * and the system line separator for the line-ending style.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public final class PatchOutputFactory implements StreamCodec {
    /**
     * Built once from the same settings. It is used only when the settings name no encoding at the
     * time of the read or write.
     */
    private final StreamCodec streamHandler;
    private final EncodingSource settings;

    public PatchOutputFactory(EncodingSource settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.settings = settings;
        // Reading goes through a PatchReader and writing through an EncodingAwareWriterFactory,
        // both over the same settings.
        this.streamHandler = new DefaultStreamCodec(new PatchReader(settings), new EncodingAwareWriterFactory(settings), LineSeparator.DEFAULT, true);
    }

    public Reader createReader(InputStream in) throws IOException {
        if (in == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        String encodingName = settings.getEncodingName();
        // With a name set, reading uses it directly and passes the line separator along.
        if (encodingName != null) {
            // The separator is carried into the filter, although PatchReader consults only its
            // encoding name when opening the reader.
            String lineSeparator = getLineSeparator();
            final Reader result = new PatchReader(new CharsetLineFilter(encodingName, lineSeparator)).createReader(in);
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else {
            final Reader result = streamHandler.createReader(in);
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
    }

    public Writer createWriter(OutputStream out) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Uses the same split as createReader: a named encoding builds a writer for that name, and
        // otherwise the codec writes.
        String encodingName = settings.getEncodingName();
        if (encodingName != null) {
            String lineSeparator = getLineSeparator();
            final Writer result = new EncodingAwareWriterFactory(new CharsetLineFilter(encodingName, lineSeparator)).createWriter(out);
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else {
            final Writer result = streamHandler.createWriter(out);
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
    }

    public LineSeparator getLineEndingStyle() {
        String lineSeparator = getLineSeparator();
        // Without a line separator, the system separator
        // is used.
        if (lineSeparator == null)
            lineSeparator = SystemProperties.lineSeparator;

        // fromSeparator maps the separator string, from the settings or the system, to a
        // LineSeparator value.
        return LineSeparator.fromSeparator(lineSeparator);
    }

    public String getEncodingName() {
        final String result = settings.getEncodingName();
        // Falls back to SystemProperties.fileEncoding when the settings name no encoding, so a
        // missing setting still reports the system value.
        return result != null ? result : SystemProperties.fileEncoding;
    }

    public String getEncoding() {
        // Returns the same value as getEncodingName, including its system fallback.
        return getEncodingName();
    }

    public String getLineSeparator() {
        // Not defaulted, so this may return null, unlike getEncodingName.
        return settings.getLineSeparator();
    }
}
