/*
 * Static helpers that locate the application's folders and manage its update versions. Folders are
 * taken first from the smartboot.sourceDirectory and smartboot.classSource system properties, and
 * otherwise from the per-OS settings folder or the code source of this class. An update source
 * directory holds a current file and a current.bak file, each containing a version number.
 * readCurrentVersion reads that number and restores current from the backup when needed, and
 * getVersionDirectory maps the number to a subfolder or falls back to the install directory. The
 * class also builds SHA-1 based ids and file digests, and reads build properties.
 */
package talvatra;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class AppSupport {
    /**
     * Reads buildNumber, buildDate (yyyy-MM-dd, US locale) and displayVersion from a classpath
     * properties resource; any parse or I/O failure is rethrown as AssertionFailure.
     */
    public static RevisionInfo loadBuildInfo(String name) {
        try {
            Properties p = new Properties();
            InputStream in = AppSupport.class.getResourceAsStream(name);
            // A missing resource gives no revision, the current time and display version "0"
            // instead of an error.
            if (in == null) {
                return new RevisionInfo(null, new Date(), "0");
            }

            try {
                p.load(in);

                String buildNumberStr = p.getProperty("buildNumber");
                // A missing or non-numeric buildNumber makes parseInt throw, which ends in
                // AssertionFailure.
                Integer buildRevision = Integer.parseInt(buildNumberStr);
                // Zero or negative build numbers are reported as no revision, e.g. 0 becomes null.
                if (buildRevision <= 0) {
                    buildRevision = null;
                }

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date buildDate = format.parse(p.getProperty("buildDate"));

                String displayVersion = p.getProperty("displayVersion");

                return new RevisionInfo(buildRevision, buildDate, displayVersion);
            } finally {
                // Closed in finally so the stream is released even when parsing fails.
                in.close();
            }
        } catch (Exception e) {
            throw new AssertionFailure(e);
        }
    }

    /**
     * Picks the per-user settings folder: APPDATA/layoutText/state on Windows,
     * Library/Preferences/state on macOS, otherwise a hidden lower-cased folder in the home
     * directory, e.g. "TalvaTra" becomes ".talvatra".
     */
    public static File getSettingsDirectory(String state, String layoutText) {
        File settingsDirectory = null;
        // APPDATA is used only if it is set, absolute and an existing directory; otherwise the
        // home-folder fallback below applies, even on Windows.
        if (Platform2.isWindows()) {
            final String appData = System.getenv("APPDATA");
            if (appData != null) {
                final File rootDirectory = new File(appData);
                if (rootDirectory.isAbsolute() && rootDirectory.isDirectory()) {
                    settingsDirectory = new File(rootDirectory, layoutText + '/' + state);
                }
            }
        } else if (Platform2.isMacOs()) {
            settingsDirectory = new File(SystemProperties.userHome, "Library/Preferences/" + state);
        }
        if (settingsDirectory == null) {
            settingsDirectory = new File(SystemProperties.userHome, '.' + state.toLowerCase());
        }
        if (settingsDirectory == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return settingsDirectory;
        }
    }

    public static File getSourceDirectory(String state, String layoutText, String versionType) {
        File rootDirectory;
        // The system property takes precedence; a relative value is resolved against the
        // application root, e.g. "upd" becomes <appRoot>/upd.
        String configuredDirectory = System.getProperty("smartboot.sourceDirectory");
        if (configuredDirectory != null) {
            rootDirectory = new File(configuredDirectory);
            if (!rootDirectory.isAbsolute()) {
                rootDirectory = new File(getAppRoot(), configuredDirectory);
            }
        } else {
            final File settings = getSettingsDirectory(state, layoutText);
            // Default: an updates folder inside the settings directory, with one subfolder per
            // versionType.
            rootDirectory = new File(settings, "updates");
        }

        return new File(rootDirectory, versionType);
    }

    /**
     * Returns the directory in which the files of the current version of the application are located.
     */
    public static File getVersionDirectory(File sourceDirectory) throws IOException {
        // Null means neither current nor current.bak exists.
        final Integer currentVersion = readCurrentVersion(sourceDirectory);
        if (currentVersion == null) {
            // Rely on the installed version
            return getInstallDirectory();
        }

        final File candidateDirectory = new File(sourceDirectory, String.valueOf(currentVersion.intValue()));
        // A recorded version whose folder is missing also falls back to the install directory,
        // e.g. version 42 without a <source>/42 folder.
        if (!candidateDirectory.isDirectory()) {
            return getInstallDirectory();
        }

        return candidateDirectory;
    }

    /**
     * Returns the name of the file containing the version number of the current version.
     */
    public static File getCurrentDirectory(File sourceDirectory) {
        return new File(sourceDirectory, "current");
    }

    /**
     * Returns the name of the file containing the version number of the backup version.
     */
    public static File getBackupDirectory(File sourceDirectory) {
        return new File(sourceDirectory, "current.bak");
    }

    /**
     * Reads the value of the current revision.
     *
     * @param sourceDirectory the update source directory
     * @return the current revision number, or {@code null} if no version file exists.
     */
    public static Integer readCurrentVersion(File sourceDirectory) throws IOException {
        final File currentDirectory = getCurrentDirectory(sourceDirectory);
        final File backupDirectory = getBackupDirectory(sourceDirectory);

        // current is tried first; a read failure is rethrown only when no backup file exists to
        // fall back on.
        if (currentDirectory.isFile()) {
            try {
                return readVersionNumber(currentDirectory);
            } catch (IOException e) {
                // If we also have a backup we'll try that.
                if (!backupDirectory.isFile()) {
                    throw e;
                }
            }
        }

        // Reached when current is missing or unreadable; the backup's number is read first, so an
        // unreadable backup throws before any file is touched.
        if (backupDirectory.isFile()) {
            final int version = readVersionNumber(backupDirectory);
            // current is deleted before the backup is renamed onto its name, so later reads find
            // the number in the usual place.
            FileUtils2.forceDelete(currentDirectory);
            FileUtils2.renameWithFallback(backupDirectory, currentDirectory);
            return version;
        }

        return null;
    }

    public static MessageDigest createSha1Digest() {
        try {
            // NOTE: "SHA" is the correct name for SHA-1.
            return MessageDigest.getInstance("SHA");
        } catch (NoSuchAlgorithmException e) {
            // The JCA standard requires SHA-1 on every Java platform, so this branch is not
            // expected to run.
            throw new InternalError(e.getMessage());
        }
    }

    /**
     * Feeds the UTF-8 bytes of each non-empty name, in order, into one SHA-1 digest with no
     * separator, so ["ab", "c"] and ["a", "bc"] give the same id; a non-String element throws
     * ClassCastException.
     */
    public static HashId computeHashId(List displayNames) throws UnsupportedEncodingException {
        final MessageDigest digest = createSha1Digest();
        for (Object displayName : displayNames) {
            String name = (String) displayName;
            if (name.isEmpty()) {
                continue;
            }

            digest.update(name.getBytes("UTF-8"));
        }
        byte[] bytes = digest.digest();

        // clear the highest bit and set the second-highest bit of the first byte
        bytes[0] &= 0x7F;
        // After both steps the first byte lies between 0x40 and 0x7F, e.g. 0xFF becomes 0x7F and
        // 0x05 becomes 0x45.
        bytes[0] |= 0x40;

        return HashId.fromBytes(bytes);
    }

    /**
     * Returns SHA1 of the given file as a hexadecimal string; an empty file yields 16 zero bytes.
     */
    public static String computeFileDigestHex(File file) throws IOException {
        final MessageDigest digest = createSha1Digest();

        // The empty-file result is 32 zero hex characters, not the 40-character length of a real
        // SHA-1 hex string.
        if (file.length() == 0) {
            final byte[] b16 = new byte[16];
            return toHex(b16);
        }

        final BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            // Reads in 64 KiB chunks; the loop ends when read returns -1 at end of file.
            byte[] buffer = new byte[65536];
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } finally {
            in.close();
        }
    }

    /**
     * Reads the version number from the the given numberFile.
     */
    public static int readVersionNumber(File numberFile) throws IOException {
        @SuppressWarnings({"IOResourceOpenedButNotSafelyClosed"})
        final BufferedReader reader = new BufferedReader(new FileReader(numberFile));
        try {
            // Only the first line is parsed; an empty file gives a null line, and both that and
            // non-numeric text become an IOException, which readCurrentVersion treats like any
            // unreadable file.
            return Integer.parseInt(reader.readLine());
        } catch (NumberFormatException e) {
            throw new IOException(e);
        } finally {
            reader.close();
        }
    }

    /**
     * Writes a new version number to the given numberFile.
     */
    public static void writeVersionNumber(File numberFile, int version) throws IOException {
        @SuppressWarnings({"IOResourceOpenedButNotSafelyClosed"})
        final PrintWriter writer = new PrintWriter(new FileWriter(numberFile));
        try {
            // Writes the number followed by a line separator, the format readVersionNumber expects
            // on its first line.
            writer.println(version);
            writer.close();
        } finally {
            writer.close();
        }
    }

    /**
     * Finds the application root from the location this class was loaded from. A jar inside a
     * folder named lib (Java on macOS) has that folder's parent as the root; a jar in any other
     * folder uses that folder itself.
     */
    public static File getAppRoot() {
        final File source = getClassSource();

        final File root;
        if (source.isFile()) {
            final File libDirectory = source.getParentFile();
            if (libDirectory == null) {
                throw new InternalError("Can't determine parent file.");
            }

            if (Platform2.isMacOs()) {
                if (!"Java".equalsIgnoreCase(libDirectory.getName())) {
                    return libDirectory;
                }
            } else {
                if (!"lib".equalsIgnoreCase(libDirectory.getName())) {
                    return libDirectory;
                }
            }
            root = libDirectory.getParentFile();
        } else { // in development
            // A class source that is not a file is treated as a development layout: Bootstrap is
            // initialised, and the root is found a fixed number of levels up.
            Bootstrap.initialize();

            // The suffix is written with a backslash, so it matches only Windows-style paths; a
            // match walks up three levels, any other path walks up five.
            if (source.getAbsolutePath().endsWith("production\\q-bootloader")) {
                root = source.getParentFile().getParentFile().getParentFile();
            } else {
                root = source.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
            }
        }

        if (root == null) {
            throw new InternalError("Can't determine appRoot.");
        }
        if (root == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return root;
        }
    }

    public static File getInstallDirectory() {
        // The folder containing the class source, e.g. the directory that holds the jar.
        return getClassSource().getParentFile();
    }

    private static File getClassSource() {
        File source;

        // The smartboot.classSource property overrides the real code source location.
        final String classSourceValue = System.getProperty("smartboot.classSource");
        if (classSourceValue != null) {
            source = new File(classSourceValue);
            if (source != null) {
                return source;
            }
        } else {
            // Otherwise the jar or folder this class was loaded from is used.
            source = getClassLocation();
            if (source != null) {
                return source;
            }
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    private static File getClassLocation() {
        // Only file: URLs are accepted; any other protocol throws AssertionFailure.
        URL location = AppSupport.class.getProtectionDomain().getCodeSource().getLocation();
        try {
            if (!CompareUtils.equal(location.getProtocol(), "file")) {
                throw new AssertionFailure();
            }
            // Plus signs are escaped as %2B first, because URLDecoder turns a bare + into a space
            // and would change paths that contain +.
            String file = URLDecoder.decode(location.getFile().replace("+", "%2B"), "UTF-8");
            return new File(file);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionFailure(e);
        }
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Each byte is appended as two hex digits, so the string is twice as long as the
            // array.
            TextUtil.appendHexDigits(b, 2, false, sb);
        }
        return sb.toString();
    }
}
