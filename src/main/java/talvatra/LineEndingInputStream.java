/*
 * Wraps a stream and reads it through an internal buffer, turning each CR LF pair into a single LF
 * and passing a lone CR through unchanged. Single-byte reads go through the array read, which
 * refills the buffer whenever it runs empty and looks at the next byte after each CR, even across
 * a refill.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link java.io.InputStream} that converts Windows/DOS line endings in the source to just \n line endings.
 */
public class LineEndingInputStream extends InputStream {

    private final InputStream source;
    private final byte[] singleByte = new byte[1];
    private final byte[] buffer = new byte[8096];

    private int bufferPos;
    private int bufferLength;

    public LineEndingInputStream(InputStream source) {
        this.source = source;
    }

    public int read() throws IOException {
        if (read(singleByte, 0, 1) != 1) {
            return -1;
        }
        return singleByte[0] & 0xFF;
    }

    public int read(byte[] target, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }

        // -1 is what an earlier refill stored at the end of the source, so later calls end at
        // once.
        if (bufferLength == -1) {
            return -1;
        }

        final int startPos = off;
        final int endPos = off + len;

        while (off < endPos) {

            if (bufferPos == bufferLength && !fillBuffer()) {
                break;
            }

            byte c = buffer[bufferPos++];

            if (c != '\r') {
                target[off++] = c;
                continue;
            }

            // Test for embedded \r\n sequence
            if (bufferPos == bufferLength && !fillBuffer()) {
                // The source ended right after a CR, so the CR is kept as it is.
                target[off++] = '\r';
                break;
            }
            // For a, CR, LF, b the output is a, LF, b. For a CR followed by x, the CR is written
            // and x stays in the buffer for the next pass.
            if (buffer[bufferPos] == '\n') {
                target[off++] = '\n';
                bufferPos++;
            } else {
                target[off++] = '\r';
            }

        }

        // Returns -1 only when nothing was copied, which happens once the source is exhausted.
        return startPos == off ? -1 : off - startPos;
    }

    public void close() throws IOException {
        source.close();
    }

    private boolean fillBuffer() throws IOException {
        bufferLength = source.read(buffer, 0, buffer.length);
        if (bufferLength < 1) {
            return false;
        }

        bufferPos = 0;
        return true;
    }

}
