/*
 * Opens a new output stream to one fixed file on each request; FileOutputStream truncates an
 * existing file and throws FileNotFoundException if it can't be opened.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class FileOutputSink implements OutputSink {
    private final File file;

    public FileOutputSink(File file) {
        if (file == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        this.file = file;
    }

    public OutputStream openStream() throws FileNotFoundException {
        return new FileOutputStream(file);
    }
}
