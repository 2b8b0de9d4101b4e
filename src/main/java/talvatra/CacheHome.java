package talvatra;

import java.io.File;

/**
 * The home folder of a status cache server and the port file inside it.
 */
public final class CacheHome {
    public static CacheHome create() {
        return create(getDefaultHomeDir());
    }

    public static CacheHome create(final File homeDir) {
        // The mkdirs result is not checked, so create returns even when the folder could not be
        // made.
        homeDir.mkdirs();
        return new CacheHome(homeDir);
    }

    // Returns null when the folder holds no port file, that is when no server has used it.
    public static CacheHome find(final File homeDir) {
        // A null folder means the default: the statuscache.home property, or else the folder under
        // the user's home.
        final CacheHome home = new CacheHome(homeDir != null ? homeDir : getDefaultHomeDir());
        return home.getPortFile().isFile() ? home : null;
    }

    private static File getDefaultHomeDir() {
        final String home = System.getProperty("statuscache.home");
        return home != null ? new File(home) : new File(SystemProperties.userHome, ".talvatra/cache-1");
    }

    private CacheHome(final File homeDir) {
        // Stored absolute, so the port file path is absolute too.
        this.homeDir = homeDir.getAbsoluteFile();
    }

    public File getHomeDir() {
        return homeDir;
    }

    public File getPortFile() {
        return new File(homeDir, "port");
    }

    private final File homeDir;
}
