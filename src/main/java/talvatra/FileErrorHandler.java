/*
 * Logs problems with data files. A missing file only produces a warning. A file that fails to read
 * is renamed aside with a ".corrupt" suffix, logged as an error and recorded in a caller-supplied
 * set.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Set;

/**
 * Handles missing or unreadable files.
 */
public class FileErrorHandler {

    /**
     * Only logs a warning; it does not create the file itself and has no null checks, so a null
     * argument fails when dereferenced.
     */
    public static void reportMissingFile(FileNotFoundException e, File file, Logger3 logger) {
        final String path = file.toString();
        final String msg = e.getMessage();
        logger.warn("File '" + path + "' not found. It will be created automatically. Details: " + msg);
    }

    public static void handleReadError(Exception e, File file, Logger3 logger, Set losers) {
        if (e == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (file == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (logger == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (losers == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        // Renaming happens before the file is recorded, so the set still holds the caller's
        // original File object, not the renamed path.
        renameCorruptFile(e, file, logger);
        losers.add(file);
    }

    private static void renameCorruptFile(Exception e, File file, Logger3 logger) {
        if (e == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (file == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (logger == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        final String path = file.getAbsolutePath();
        // Rebuilding from the absolute path makes the rename target absolute too, for example
        // /data/a.xml becomes /data/a.xml.corrupt in the same directory.
        file = new File(path);
        file.renameTo(new File(path + ".corrupt"));
        logger.error("Error reading file " + path, e);
    }

}
