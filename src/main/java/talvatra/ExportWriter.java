/*
 * Base for both exporters: it gathers the files to export from a BackupFileSource, maps each one
 * to a path relative to a base folder and copies file contents into any output stream. Subclasses
 * call addFiles first (ExportOperation does so before export), then iterate getFiles inside
 * export, using relativePath and copyFile for each entry.
 */
package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class ExportWriter {
    private final boolean includeIgnoredFiles;
    private final boolean includeIgnoredDirectories;

    @NotNull
    private final UniqueList files = new UniqueList();
    @NotNull
    private final String basePath;

    /**
     * A single 32 KB buffer reused by every copyFile call on this instance.
     */
    @NotNull
    private final byte[] buffer = new byte[32768];

    public abstract void export(@NotNull ProgressLog causes, @NotNull ApplyOptions options) throws IOException;

    protected ExportWriter(@NotNull File base, boolean includeIgnoredFiles, boolean includeIgnoredDirectories) {
        this.includeIgnoredFiles = includeIgnoredFiles;
        this.includeIgnoredDirectories = includeIgnoredDirectories;
        // Stores the base path with a trailing separator, so only real children match. With base
        // /a/b stored as "/a/b/", the file /a/b/c/x.txt maps to "c/x.txt", while /a/bc/y and the
        // base folder /a/b itself return null.
        this.basePath = FileUtils2.addTrailingSeparator(base.getAbsolutePath());
    }

    @NotNull
    protected final Collection getFiles() {
        return files;
    }

    public final void addFiles(@NotNull BackupFileSource source) {
        // The two include flags fixed at construction decide which files the source returns.
        files.addAll(source.getFiles(includeIgnoredFiles, includeIgnoredDirectories));
    }

    @Nullable
    protected final String relativePath(@NotNull File file) {
        String path = file.getAbsolutePath();
        if (!path.startsWith(basePath)) {
            return null;
        }
        return path.substring(basePath.length());
    }

    protected final void copyFile(@NotNull File file, @NotNull OutputStream output) throws IOException {
        final InputStream in = new FileInputStream(file);
        try {
            int read = in.read(buffer);
            // read returns -1 at end of stream, which ends the loop. The output stream is not
            // closed here; the caller owns it.
            while (read > 0) {
                output.write(buffer, 0, read);
                read = in.read(buffer);
            }
        } finally {
            in.close();
        }
    }
}
