package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the text of files, up to a total number of characters; a file whose text holds a NUL
 * character is binary and is refused.
 */
public final class ContentCache {
    private final int maxSize;
    private final Map contents = new HashMap();
    private int size;

    public ContentCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public void put(@NotNull File file, @NotNull InputOpener opener) throws IOException {
        final StringBuilder text = new StringBuilder();
        final Reader reader = opener.createReader(new FileInputStream(file));
        try {
            final char[] buffer = new char[8192];
            for (int count = reader.read(buffer); count >= 0; count = reader.read(buffer)) {
                for (int i = 0; i < count; i++) {
                    if (buffer[i] == 0) {
                        // The first NUL aborts the read; the finally block still closes the reader
                        // and nothing is cached.
                        throw new BinaryFileException(file.getName());
                    }
                }
                text.append(buffer, 0, count);
            }
        } finally {
            reader.close();
        }
        // A file that would push the total past maxSize is read but not kept, so get returns null
        // for it. With maxSize 100 and 80 used, 30 more characters are dropped.
        if (size + text.length() <= maxSize) {
            contents.put(file, text.toString());
            size += text.length();
        }
    }

    @Nullable
    public String get(@NotNull File file) {
        return (String) contents.get(file);
    }
}
