package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Loads the application's native libraries from the library path, each one once.
 */
public final class NativeLibraryLoader {
    private static final NativeLibraryLoader INSTANCE = new NativeLibraryLoader();

    private final Set loaded = new HashSet();

    public static NativeLibraryLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Throws FileNotFoundException when no folder of the library path holds the library.
     */
    public synchronized void load(@NotNull String name) throws FileNotFoundException {
        // Only names that loaded are recorded, so a name that was not found is searched for again
        // on the next call.
        if (loaded.contains(name)) {
            return;
        }
        // For example, "foo" becomes "libfoo.so" on Linux and "foo.dll" on Windows.
        final String fileName = System.mapLibraryName(name);
        // Folders are tried in path order, and the first one holding the file wins.
        for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            final File file = new File(dir, fileName);
            if (file.isFile()) {
                System.load(file.getAbsolutePath());
                loaded.add(name);
                return;
            }
        }
        throw new FileNotFoundException(fileName);
    }
}
