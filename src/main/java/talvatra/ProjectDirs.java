/*
 * Resolves and holds three directories: the installation root, the "default" directory beneath it,
 * and the settings directory. create prefers a directory named by the prefixed "settings" or
 * "home" system property, with variables expanded. Otherwise it uses the product's folder under
 * the work directory. It then writes the chosen path back into both properties. Static helpers
 * look up settings directories through AppSupport and turn a null result into an exception.
 */
package talvatra;

import java.io.File;
import java.text.ParseException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProjectDirs {

    private final File appRoot;
    private final File defaultSettingsDir;
    private final File settingsDir;

    public static ProjectDirs create(String productShortName, File workDirectory) {
        File appRoot = AppSupport.getAppRoot();
        File defaultSettingsDir = new File(appRoot, "default");
        File settingsDir = new File(workDirectory, productShortName);

        File customSettingsDir = findCustomDir();
        if (customSettingsDir == null) {
            customSettingsDir = settingsDir;
        }

        // Both keys get the resolved path, so a later findCustomDir call finds the same directory.
        System.setProperty(SystemProperties.toPrefixedKey("settings"), customSettingsDir.getAbsolutePath());

        Bootstrap.todo("remove for version > 3");

        System.setProperty(SystemProperties.toPrefixedKey("home"), customSettingsDir.getAbsolutePath());

        return new ProjectDirs(appRoot, defaultSettingsDir, customSettingsDir);
    }

    public static File findCustomDir() {
        // "settings" takes precedence; "home" is read only when "settings" is unset.
        String specifiedSettingsDir = SystemProperties.getPrefixedPropertyOrDefault("settings", null);
        if (specifiedSettingsDir == null) {
            specifiedSettingsDir = SystemProperties.getPrefixedPropertyOrDefault("home", null);
            if (specifiedSettingsDir == null) {
                return null;
            }
        }

        // make the installation directory available for variable expansion
        File appRoot = AppSupport.getAppRoot();
        try {
            // Set before expansion, so the configured value can refer to the installation
            // directory as a variable.
            System.getProperties().put(SystemProperties.toPrefixedKey("installation"), appRoot.getAbsolutePath());
            specifiedSettingsDir = VariableExpander.expand(specifiedSettingsDir, VariableExpander.toMap(System.getProperties()));
            return new File(specifiedSettingsDir);
        } catch (ParseException e) {
            // An unparsable value counts as unset, so create falls back to the work-directory
            // path.
            return null;
        }
    }

    public static File getBaseDir() {
        // Uses the running product's short name and fails rather than return null.
        File baseDir = getDirectory(AppInfo.getProductShortName());
        if (baseDir == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return baseDir;
    }

    public static File getDirectory(@NotNull String productShortName) {
        // AppSupport resolves the directory from the product name and the given short name; a null
        // result becomes an IllegalStateException.
        File directory = AppSupport.getSettingsDirectory(AppInfo.getProductName(), productShortName);
        if (directory == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return directory;
    }

    public static ProjectDirs of(File appRoot, File defaultSettingsDir, File settingsDir) {
        ProjectDirs projectDirs = new ProjectDirs(appRoot, defaultSettingsDir, settingsDir);
        if (projectDirs == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return projectDirs;
    }

    private ProjectDirs(@NotNull File appRoot, @NotNull File defaultSettingsDir, @NotNull File settingsDir) {
        this.appRoot = appRoot;
        this.defaultSettingsDir = defaultSettingsDir;
        this.settingsDir = settingsDir;
    }

    public File getAppRoot() {
        File file = appRoot;
        if (file == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return file;
    }

    public File getDefaultSettingsDir() {
        File file = defaultSettingsDir;
        if (file == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return file;
    }

    public File getSettingsDir() {
        File dir = settingsDir;
        if (dir == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return dir;
    }

    @Nullable
    public File getAppBundleRoot() {
        // Only on macOS: an app root of /A/B.app/Contents/Resources gives /A/B.app, and one ending
        // in .app/Contents gives its parent; any other case gives null.
        if (Platform2.isMacOS()) {
            String appRootPath = appRoot.getAbsolutePath();
            if (appRootPath.endsWith(".app/Contents/Resources")) {
                return appRoot.getParentFile().getParentFile();
            }
            if (appRootPath.endsWith(".app/Contents")) {
                return appRoot.getParentFile();
            }
        }
        return null;
    }
}
