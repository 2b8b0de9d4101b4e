/*
 * Holds a watched file plus a normalized key used to test whether an event path lies under it. The
 * constructor probes the file system for case-insensitivity and lower-cases the key when it finds
 * it. relativize then compares either the lower-cased or the exact event path with that key and
 * returns the remainder as a RepoPath. Equality and hash depend on the File alone, not on the key.
 */
package talvatra;

import java.io.File;

final class WatchedPath {
    private static final Logger3 changesLogger;
    private final File file;
    private final String key;
    private final boolean caseInsensitive;

    /**
     * Converts platform separators to slashes and normalizes the absolute path; FileWatcher puts
     * events into this same form, so keys and event paths can be compared.
     */
    public static String normalize(final File file) {
        return NormalizedPath.of(file.getAbsolutePath().replace(File.separatorChar, '/')).getPath();
    }

    public WatchedPath(final File file) {
        this.file = file;
        // the file system ignores case if the lower- and upper-case paths denote the same file
        this.caseInsensitive = FileUtils2.isSameFile(new File(file.getAbsolutePath().toLowerCase()), new File(file.getAbsolutePath().toUpperCase()), WatchedPath.changesLogger);
        this.key = (this.caseInsensitive ? normalize(file).toLowerCase() : normalize(file));
    }

    /**
     * Equal whenever the files are equal, which lets FileWatcher's set merge registrations for the
     * same File.
     */
    public boolean equals(final Object obj) {
        return obj != null && obj.getClass() == WatchedPath.class && this.file.equals(((WatchedPath)obj).file);
    }

    public int hashCode() {
        return this.file.hashCode();
    }

    public File getFile() {
        return this.file;
    }

    public RepoPath relativize(final String path, final String lowerCasePath) {
        // The key's length must cut both strings at the same place, so their lengths have to
        // match. Lower-casing ASCII never changes length, so a mismatch is allowed only when the
        // path has non-ASCII characters.
        if (path.length() != lowerCasePath.length() && !hasNonAscii(path)) {
            throw new AssertionFailure(ShellUtils.escape(path, false) + "\n" + ShellUtils.escape(lowerCasePath, false));
        }
        if (this.caseInsensitive) {
            if (!lowerCasePath.startsWith(this.key)) {
                return null;
            }
        }
        else if (!path.startsWith(this.key)) {
            return null;
        }
        // Cut from path rather than the lower-cased copy, so the relative part keeps the event's
        // original case; for key /w and event /w/x/y the text /x/y is parsed.
        return RepoPath.parse(path.substring(this.key.length()));
    }

    private static boolean hasNonAscii(final String str) {
        for (int i = 0; i < str.length(); ++i) {
            if (str.charAt(i) > '\u007f') {
                return true;
            }
        }
        return false;
    }

    static {
        changesLogger = LoggerFactory3.getLogger("sc.filewatcher.changes");
    }
}
