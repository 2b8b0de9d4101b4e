/*
 * Reads and writes big-endian ints, longs, booleans and length-prefixed byte arrays at a
 * caller-controlled position in one file. Reads go through a 1 MiB buffer that advance refills
 * from the FileChannel whenever the requested range is not inside it. Writes go straight to the
 * RandomAccessFile, then drop the buffer and move position just past the written bytes.
 * IOExceptions escape unchecked through sneakyThrow, although the methods do not declare
 * IOException.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public class CacheFile {
    private final RandomAccessFile file;
    private final FileChannel channel;
    private final ByteBuffer buffer;
    /**
     * When true, refills start exactly at the read position; when false, they start up to four
     * fifths of the buffer before it, so reads that move backward can still be served from the
     * buffer.
     */
    private final boolean sequential;
    private long position = 0;
    private long bytesBuffered = 0;
    /**
     * -1 marks the buffer as empty or stale; bufferStart and bytesBuffered together describe which
     * file bytes the buffer holds.
     */
    private long bufferStart = -1;

    public CacheFile(final File file, final boolean write, final boolean sequential) {
        try {
            this.sequential = sequential;
            this.file = new RandomAccessFile(file, write ? "rw" : "r");
            channel = this.file.getChannel();
            buffer = ByteBuffer.allocate(1024 * 1024);
            buffer.order(ByteOrder.BIG_ENDIAN);
        }
        catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    public void setLength(long l) {
        try {
            file.setLength(l);
            invalidateBuffer();
        }
        catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    public long getPosition() {
        return position;
    }

    public void close() {
        try {
            file.close();
        }
        catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * Only moves the logical position; the next read refills the buffer if the new position falls
     * outside it.
     */
    public void setPosition(long position) {
        this.position = position;
    }

    public long length() {
        try {
            return file.length();
        }
        catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    public int readInt() {
        return buffer.getInt(advance(4));
    }

    public long readLong() {
        return buffer.getLong(advance(8));
    }

    public boolean readBoolean() {
        // Any byte other than 1 reads as false.
        return buffer.get(advance(1)) == 1;
    }

    public String readString() throws UnsupportedEncodingException {
        return new String(readBytes(), "UTF-8");
    }

    public byte[] readBytes() {
        // The layout is a 4-byte big-endian length followed by that many bytes, which is what
        // writeBytes produces.
        final byte[] bytes = new byte[buffer.getInt(advance(4))];

        // copy in chunks so that each chunk fits into the read buffer
        int index = 0;
        while (index < bytes.length) {
            // In non-sequential mode a refill starts 838,860 bytes (1,048,576 * 4 / 5) before the
            // position, or at 0, which leaves at least 209,716 bytes from the position to the
            // buffer end, so a chunk of this size fits after any refill.
            final int size = Math.min(bytes.length - index, 209716);
            buffer.position(advance(size));
            buffer.get(bytes, index, size);
            index += size;
        }

        return bytes;
    }

    public void writeBoolean(final boolean value) {
        try {
            // Seeks first because advance moves the channel during refills, and the channel shares
            // its position with this file.
            file.seek(position);
            file.writeByte(value ? 1 : 0);
            invalidateBuffer();
        }
        catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    public void writeInt(final int value) {
        try {
            file.seek(position);
            file.writeInt(value);
            invalidateBuffer();
        }
        catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    public void writeLong(final long value) {
        try {
            file.seek(position);
            file.writeLong(value);
            invalidateBuffer();
        }
        catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    public void writeString(final String value) {
        writeBytes(value.getBytes(StandardCharsets.UTF_8));
    }

    public void writeBytes(final byte[] bytes) {
        try {
            file.seek(position);
            file.writeInt(bytes.length);
            file.write(bytes);
            invalidateBuffer();
        }
        catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    private void invalidateBuffer() throws IOException {
        bufferStart = -1;
        bytesBuffered = 0;
        // Taking the file pointer after a write leaves position just past the written bytes, so
        // consecutive writes follow one another.
        position = file.getFilePointer();
    }

    // Returns the buffer offset of the current position and advances it by count,
    // refilling the buffer when the requested range is not buffered.
    private int advance(final int count) {
        try {
            // Refills when nothing is buffered, when the position lies before the buffer, or when
            // position + count runs past the buffered bytes. For example, with bufferStart 0,
            // bytesBuffered 100 and count 4, position 96 is served from the buffer and position 97
            // triggers a refill.
            if (bufferStart == -1 || position < bufferStart || position > (bufferStart + bytesBuffered - count)) {
                // The whole requested range must exist in the file; otherwise the read fails with
                // "Unexpected EOF." instead of returning stale bytes.
                if (channel.size() < (position + count)) {
                    throw new IOException("Unexpected EOF.");
                }
                final long newBufferStart = sequential ? position : Math.max(0, position - buffer.capacity() * 4 / 5);
                channel.position(newBufferStart);
                buffer.rewind();
                // The buffer was rewound, so read fills it from index 0, and index 0 corresponds
                // to newBufferStart.
                bytesBuffered = channel.read(buffer);
                bufferStart = newBufferStart;
                buffer.rewind();
            }

            final int offset = (int) (position - bufferStart);
            position += count;
            return offset;
        }
        catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    // Rethrows the exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
