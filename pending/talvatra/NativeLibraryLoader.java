package talvatra;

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
     * Throws UnsatisfiedLinkError when the library is not found.
     */
    public synchronized void load(@NotNull String name) {
        if (loaded.contains(name)) {
            return;
        }
        System.loadLibrary(name);
        loaded.add(name);
    }
}
