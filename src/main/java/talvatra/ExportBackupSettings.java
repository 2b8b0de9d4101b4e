/*
 * Persistent holder of the export dialog's choices: target mode, zip and directory paths, wipe
 * flag and the two include-ignored flags. The visitor methods write every field to settings
 * storage under fixed keys and read them back. The two static methods register NodeCreators under
 * the same key, "ExportBackupActionSettings", so the settings framework can create fresh instances
 * before reading.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class ExportBackupSettings
        implements Visitor {
    public static SettingsTypeRegistry createSettingsDefinition() {
        final DefaultRegistry registry = new DefaultRegistry();
        registry.registerClassCreator(
                "ExportBackupActionSettings",
                ExportBackupSettings.class,
                new ExportBackupSettingsFactory());
        return registry;
    }

    public static void registerSettings(DefaultRegistry registry) {
        registry.registerCreator("ExportBackupActionSettings", new ExportBackupSettingsProvider());
    }

    /**
     * Defaults used when nothing is stored yet: zip mode, no wipe, and ignored files and
     * directories included.
     */
    private boolean toZipFile = true;
    private File zipFileName;
    private File directoryName;
    private boolean wipeDirectory;
    private boolean includeIgnoredFiles = true;
    private boolean includeIgnoredDirectories = true;

    public boolean getToZipFile() {
        return toZipFile;
    }

    public void setToZipFile(boolean toZipFile) {
        this.toZipFile = toZipFile;
    }

    public File getZipFileName() {
        return zipFileName;
    }

    public void setZipFileName(File zipFileName) {
        this.zipFileName = zipFileName;
    }

    public File getDirectoryName() {
        return directoryName;
    }

    public void setDirectoryName(File directoryName) {
        this.directoryName = directoryName;
    }

    public boolean getWipeDirectory() {
        return wipeDirectory;
    }

    public void setWipeDirectory(boolean wipeDirectory) {
        this.wipeDirectory = wipeDirectory;
    }

    public boolean getIncludeIgnoredFiles() {
        return includeIgnoredFiles;
    }

    public void setIncludeIgnoredFiles(boolean includeIgnoredFiles) {
        this.includeIgnoredFiles = includeIgnoredFiles;
    }

    public boolean getIncludeIgnoredDirectories() {
        return includeIgnoredDirectories;
    }

    public void setIncludeIgnoredDirectories(boolean includeIgnoredDirectories) {
        this.includeIgnoredDirectories = includeIgnoredDirectories;
    }

    public void visit(@NotNull WritableSettings properties) {
        properties.setBoolean("toZipFile", toZipFile);
        // Paths go through SettingsHelper because they are File objects rather than plain values;
        // either may be null.
        SettingsHelper.setFile(properties, "zipFileName", zipFileName);
        SettingsHelper.setFile(properties, "directoryName", directoryName);
        properties.setBoolean("wipeDirectory", wipeDirectory);
        properties.setBoolean("includeIgnoredFiles", includeIgnoredFiles);
        properties.setBoolean("includeIgnoredDirectories", includeIgnoredDirectories);
    }

    public void visit(@NotNull ReadableSettings properties) throws SettingsException {
        // Each boolean falls back to its current field value when its key is missing, so the
        // defaults above hold for older stored data.
        toZipFile = properties.getBoolean("toZipFile", toZipFile);
        // Paths fall back to null rather than to the current value, so a missing key clears any
        // earlier path.
        zipFileName = SettingsHelper.getFile(properties, "zipFileName", (File) null);
        directoryName = SettingsHelper.getFile(properties, "directoryName", (File) null);
        wipeDirectory = properties.getBoolean("wipeDirectory", wipeDirectory);
        includeIgnoredFiles = properties.getBoolean("includeIgnoredFiles", includeIgnoredFiles);
        includeIgnoredDirectories = properties.getBoolean("includeIgnoredDirectories", includeIgnoredDirectories);
    }
}
