package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * Codec that opens readers and writers through the given openers. Text passes through unchanged,
 * so it keeps its own line endings whatever line ending the codec is given.
 */
final class DefaultStreamCodec implements StreamCodec {
    private final InputOpener inputOpener;
    private final WriterFactory writerFactory;

    DefaultStreamCodec(@NotNull InputOpener inputOpener, @NotNull WriterFactory writerFactory, @NotNull LineSeparator eolStyle, boolean keepLineEndings) {
        this.inputOpener = inputOpener;
        this.writerFactory = writerFactory;
    }

    /**
     * No conversion is added: the reader is exactly what the opener returns.
     */
    public Reader createReader(InputStream in) throws IOException {
        return inputOpener.createReader(in);
    }

    /**
     * Likewise, the writer is exactly what the factory returns.
     */
    public Writer createWriter(OutputStream out) throws IOException {
        return writerFactory.createWriter(out);
    }
}
