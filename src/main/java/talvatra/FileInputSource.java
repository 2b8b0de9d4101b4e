/*
 * Hands out a new input stream over one fixed file each time it is asked, and prints as that
 * file's absolute path.
 */
package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileInputSource implements InputSource {
    /**
     * Returns null for a null file instead of throwing, unlike the constructor.
     */
    public static InputSource create(File file) {
        if (file != null)
            return new FileInputSource(file);
        return null;
    }

    private final File file;

    public FileInputSource(File file) {
        if (file == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        this.file = file;
    }

    public InputStream openStream() throws FileNotFoundException {
        // Throws FileNotFoundException if the file is missing or can't be opened; the caller owns
        // the returned stream and must close it.
        FileInputStream stream = new FileInputStream(file);
        if (stream == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return stream;
    }

    public String toString() {
        return file.getAbsolutePath();
    }
}
