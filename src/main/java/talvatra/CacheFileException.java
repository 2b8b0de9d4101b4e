/*
 * IOException that also records the path of the file and the byte offset in it that the message
 * refers to; both are fixed at construction.
 */
package talvatra;

import java.io.IOException;

public class CacheFileException extends IOException {
    public CacheFileException(final String message, final String path, long offset) {
        super(message);
        this.path = path;
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }

    public final String getPath() {
        return path;
    }

    private final String path;
    private final long offset;
}
