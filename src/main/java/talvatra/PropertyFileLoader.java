/*
 * Works on one properties file. extractResource copies a jar resource to the file once, if the
 * file is missing. applyProperties loads the file and copies each entry into the system
 * properties. relocate builds ProjectDirs whose data directory is the file's parent. The property
 * name read as homeKey at construction is never applied from the file.
 */
package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

public final class PropertyFileLoader {
    private final File file;
    private final String homeKey;

    public PropertyFileLoader(@NotNull File file) {
        this.file = file;
        // Read once here; applyProperties skips the file entry whose key equals this value.
        homeKey = SystemProperties.getPrefixedProperty("home");
    }

    @NotNull
    public ProjectDirs relocate(@NotNull ProjectDirs paths) {
        File dataParent = file.getParentFile();
        return ProjectDirs.of(paths.getAppRoot(), paths.getDefaultSettingsDir(), dataParent);
    }

    public void extractResource(@NotNull String resourcePath) {
        // An existing file is never overwritten, so changes made to it persist across runs.
        if (file.exists())
            return;
        URL resourceUrl = ClassUtils.getJarResourceUrl(getClass(), resourcePath);
        // Copies with the same charset in and out, which matches the ISO-8859-1 charset that
        // Properties.load(InputStream) reads.
        FileUtils2.copyUrlConverted(resourceUrl, file, "ISO-8859-1", "ISO-8859-1", LineSeparator.DEFAULT);
    }

    @SneakyThrows
    public void applyProperties() {
        Properties props = new Properties();
        // @SneakyThrows lets an IOException from opening or loading escape unchecked. The finally
        // block closes the stream even when load fails.
        InputStream is = new FileInputStream(file);
        try {
            props.load(is);
        } finally {
            is.close();
        }
        for (Object fieldName : props.keySet()) {
            if (CompareUtils.equal(fieldName, homeKey))
                continue;
            // The value is trimmed before the quote check, so surrounding spaces do not hide the
            // quotes.
            String fieldValue = TextUtil.trimToEmpty(props.getProperty((String)fieldName));
            // Prevent top-level quoting
            if (fieldValue.startsWith("\"") && fieldValue.endsWith("\"")) {
                // Removes one pair only: a value of "\"a b\"" becomes a b, and ""x"" keeps its
                // inner quotes.
                fieldValue = fieldValue.substring(1, fieldValue.length() - 1);
            }
            System.setProperty((String)fieldName, fieldValue);
        }

        // Runs after the file entries, so a value set in the file or already present in the JVM
        // wins over this default.
        if (System.getProperty("java.net.preferIPv4Stack") == null) {
            System.setProperty("java.net.preferIPv4Stack", "true");
        }
    }
}
