/*
 * Static file-system helpers for temporary directories, listing, copying, deleting, renaming with
 * retries, content comparison, digests, separator handling and canonical path checks. Listing goes
 * through listNames, which pools each child name and gives an empty list for missing or unreadable
 * directories; toFiles or collectFiles then turn the names into File objects. Byte copying goes
 * through copyStreams, which moves 64 KB chunks and flushes, while the callers open and close the
 * streams. The URL copy helpers and ensureDirectory rethrow IOException unchecked through
 * sneakyThrow, while several other helpers log through the q.io or q.file.utils logger and carry
 * on.
 */
package talvatra;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FileUtils2 {

    /**
     * A null parent makes createTempFile use the platform's default temporary directory.
     */
    public static File createTempDir(String prefix, String suffix) throws IOException {
        return createTempDirIn(null, prefix, suffix);
    }

    public static File createTempDirIn(File parent, String prefix, String suffix) throws IOException {
        // createTempFile reserves a unique name by creating an empty file, which is then deleted
        // and recreated as a directory under the same name.
        File dir = File.createTempFile(prefix, suffix, parent);
        dir.delete();
        dir.mkdirs();
        return dir;
    }

    /**
     * Creates a temporary directory and registers a TempDirWiper shutdown hook. The hook is given
     * the directory and a stream left open on a lock file inside it, and it runs when the JVM
     * shuts down.
     */
    public static File createTempDirWithWiper(String prefix, String suffix, File parent) throws IOException {
        File dir = createTempDirIn(parent, prefix, suffix);

        // the lock file is kept open and handed to the shutdown hook
        File lockFile = new File(dir, "__________lock_______");
        FileOutputStream out = new FileOutputStream(lockFile);
        Runtime.getRuntime().addShutdownHook(new TempDirWiper("TempDirectoryWiper - " + dir.getAbsolutePath(), out, dir));
        return dir;
    }

    /**
     * Deletes the contents depth first and then the directory itself, returning false for null or
     * non-directories. The result reflects only the final delete of the top directory, because the
     * results of the child deletions are not checked.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.isDirectory()) {
            return false;
        }

        for (File child : (List<File>) listChildren(file)) {
            if (child.isDirectory()) {
                // Don't follow symlinks while deleting recursively
                try {
                    // A child whose canonical parent differs from this directory's canonical path
                    // is treated as a link, so only the entry itself is removed. For example, d/x
                    // pointing to /other/y has the canonical parent /other, so d/x is removed and
                    // /other/y is left alone.
                    if (child.getCanonicalFile().getParentFile().equals(file.getCanonicalFile())) {
                        deleteRecursively(child);
                    } else {
                        logger().debug("Skipping symlink " + child + " from recursive deletion.");
                        child.delete();
                    }
                } catch (IOException e) {
                    // A child that can't be canonicalised is left in place, so the final delete of
                    // the parent then fails.
                    logger().warn(e.getMessage(), e);
                }
            } else {
                child.delete();
            }
        }

        return file.delete();
    }

    /**
     * A missing file counts as success, and only an existing file that can't be deleted throws. A
     * non-empty directory throws here, because File.delete removes only empty ones.
     */
    public static void forceDelete(File file) throws IOException {
        if (!file.exists()) {
            return;
        }

        if (!file.delete()) {
            throw new IOException("Could not delete '" + file.getAbsolutePath() + "'.");
        }
    }

    /**
     * mkdirs also returns false when the directory already exists, so an existing directory throws
     * as well.
     */
    public static void forceMkdir(File directory) throws IOException {
        if (!directory.mkdirs()) {
            throw new IOException("Could not create directory '" + directory + "'.");
        }
    }

    /**
     * Recursively copies all files and directories of <code>src</code> to <code>dst</code>
     *
     * @param src          The source directory to be copied
     * @param dst          The destination directory
     * @param ignoreErrors If set to true, errors while copying single files are ignored
     * @param filter       A non-null filter specifying which files should be copied.
     *                     Any file not accepted by the filter will not be copied.
     * @throws IOException If an I/O error occurs when ignoreErrors is false
     */
    public static void copyDirectory(File src, File dst, boolean ignoreErrors, FileFilter filter) throws IOException {
        // The filter is checked before src, so a null filter throws even when src is null.
        if (filter == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (src == null) {
            return;
        }

        // A missing or non-directory source is a silent no-op, and dst is not created in that
        // case.
        if (!src.exists() || !src.isDirectory())
            return;

        for (File child : (List<File>) listChildren(src)) {
            if (!filter.accept(child)) {
                continue;
            }

            // The filter applies at every level, so a rejected directory skips its whole subtree.
            File dstChild = new File(dst, child.getName());
            if (child.isDirectory()) {
                // Directories are created before descending, so empty accepted directories are
                // copied too.
                dstChild.mkdirs();
                copyDirectory(child, dstChild, ignoreErrors, filter);
            } else {
                try {
                    copyFile(child, dstChild);
                } catch (IOException e) {
                    // With ignoreErrors the partly written target is removed and copying goes on
                    // with the next child. Otherwise the first failure ends the whole copy, and
                    // the files copied so far stay in place.
                    if (ignoreErrors) {
                        // Delete probably truncated destination file
                        dstChild.delete();
                    } else {
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Makes sure that <code>path</code> ends with a separator, and returns
     * the resulting path.
     *
     * @param path The path to process.
     * @return If <code>path</code> does not already end with a path separator, adds one. Otherwise, returns
     *         <code>path</code> unmodified.
     */
    public static String addTrailingSeparator(String path) {
        // Both the platform separator and a forward slash count as trailing. On Windows, for
        // example, a\ and a/ come back unchanged, while a gets a backslash added.
        if (!(path.endsWith(File.separator) || path.endsWith("/"))) {
            path = path + File.separatorChar;
        }

        return path;
    }

    /**
     * Returns a new string that has the same value as <code>path</code> but with
     * a trailing separator being removed.
     *
     * @param path The path to be processed
     * @return If a trailing separator was found in <code>path</code>, a new path
     *         without the separator is returned. Otherwise, <code>path</code> is returned.
     */
    public static String removeTrailingSeparator(String path) {
        if (path.endsWith(File.separator) || path.endsWith("/")) {
            // Cuts as many characters as the platform separator is long, so on Windows a trailing
            // forward slash is also removed: c:/x/ becomes c:/x.
            path = path.substring(0, path.length() - File.separator.length());
        }

        return path;
    }

    /**
     * Copies all raw bytes from the <code>from</code> input source to the <code>to</code> output sink.
     *
     * @param from The source of the bytes. The stream opened from it is closed when {@link #copyStream} returns.
     * @param to   The target for the bytes. The stream opened from it is closed when {@link #copyStream} returns.
     * @throws IOException If closing or reading from <code>from</code> or writing to <code>to</code> fails
     */
    public static void copyStream(InputSource from, OutputSink to) throws IOException {
        // Each stream is closed in its own finally block, out before in, so in is closed even when
        // opening out, copying or closing out throws.
        InputStream in = from.openStream();
        try {
            OutputStream out = to.openStream();
            try {
                copyStreams(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void copyStreams(InputStream src, OutputStream dst) throws IOException {
        try {
            // The loop ends when read returns -1 at the end of the stream.
            byte[] buffer = new byte[64 * 1024];
            int len = src.read(buffer);
            while (len > 0) {
                dst.write(buffer, 0, len);
                len = src.read(buffer);
            }
        } finally {
            // The flush runs even when a read or write throws; neither stream is closed here, as
            // closing is left to the caller.
            dst.flush();
        }
    }

    public static void copyFile(File srcFile, File targetFile) throws IOException {
        try {
            // If the target is an existing directory, the file is copied into it under its own
            // name; otherwise the target path is used as given and overwritten.
            File dstFile = targetFile.isDirectory() ? new File(targetFile, srcFile.getName()) : targetFile;

            InputStream in = new FileInputStream(srcFile);
            try {
                OutputStream out = new FileOutputStream(dstFile);
                try {
                    copyStreams(in, out);
                } finally {
                    // Close failures are only logged, so a copy whose output stream fails to close
                    // still returns normally.
                    try {
                        out.close();
                    } catch (IOException e) {
                        LoggerFactory3.getLogger("q.io").error("Could not close output stream for " + dstFile, e);
                    }
                }
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    LoggerFactory3.getLogger("q.io").error("Could not close input stream for " + srcFile, e);
                }
            }
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Handles streams as copyFile does, but reads from a URL and rethrows any IOException
     * unchecked through sneakyThrow, so callers need no throws clause.
     */
    public static void copyUrlToFile(URL src, File dstFile) {
        try {
            InputStream in = src.openStream();
            try {
                OutputStream out = new FileOutputStream(dstFile);
                try {
                    copyStreams(in, out);
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        LoggerFactory3.getLogger("q.io").error("Could not close output stream for " + dstFile, e);
                    }
                }
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    LoggerFactory3.getLogger("q.io").error("Could not close input stream for URL " + src, e);
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Copies text line by line, decoding with srcCharset, encoding with dstCharset and writing the
     * chosen line separator between lines but never after the last one. For example, a CR LF b LF
     * becomes a, separator, b, so a trailing line break is dropped.
     */
    public static void copyUrlConverted(URL src, File dstFile, String srcCharset, String dstCharset, LineSeparator toEolStyle) {
        try {
            InputStream in = src.openStream();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, srcCharset));
                // The writer is created before the inner try, so if opening the file fails, only
                // the input stream's finally block runs.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dstFile), dstCharset));

                try {
                    boolean first = true;

                    String line = reader.readLine();
                    while (line != null) {
                        if (!first) {
                            toEolStyle.writeLineSeparator(writer);
                        }
                        writer.write(line);

                        first = false;
                        line = reader.readLine();
                    }
                } finally {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        LoggerFactory3.getLogger("q.io").error("Could not close output stream for " + dstFile, e);
                        // Unlike copyFile, a close failure here is logged and then rethrown,
                        // because closing the BufferedWriter flushes the remaining text.
                        throw e;
                    }
                }
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    LoggerFactory3.getLogger("q.io").error("Could not close input stream for URL " + src, e);
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static void copyWithBackup(File src, File dst) throws IOException {
        // The backup is a new, uniquely named file in dst's directory, created even when dst
        // doesn't exist; in that case it stays empty and is deleted at the end.
        File backup = File.createTempFile(dst.getName() + "--", null, dst.getParentFile());
        if (dst.isFile()) {
            copyFile(dst, backup);
        }

        // If this copy throws, the method exits before the cleanup, so the backup holding dst's
        // old content is left next to dst.
        copyFile(src, dst);

        if (backup.isFile()) {
            backup.delete();
        }
    }

    /**
     * Opens a before b and closes b before a; both are closed even when the comparison throws.
     */
    public static boolean filesEqual(File a, File b) throws IOException {
        FileInputStream streamA = new FileInputStream(a);
        try {
            FileInputStream streamB = new FileInputStream(b);
            try {
                return streamsEqual(streamA, streamB);
            } finally {
                streamB.close();
            }
        } finally {
            streamA.close();
        }
    }

    /**
     * Tries renameTo up to 100 times, pausing 2, 4, 8 ms and so on until the pause reaches 128 ms,
     * where it stays. From the eleventh attempt, or from the first when the
     * alwaysUseRenameFallback property is set, each attempt also tries copy-then-delete.
     */
    public static void renameWithFallback(File src, File dest) throws IOException {
        int numRetries = 100;
        int retryDelay = 2;

        for (int i = 0; i < numRetries; i++) {
            if (src.renameTo(dest)) {
                return;
            }

            // The copy comes before the delete, so if forceDelete throws, dest already holds the
            // copy; the failure is logged and the retries continue.
            if (i >= 10 || SystemProperties.getPrefixedBoolean("core.file.alwaysUseRenameFallback", false)) {
                logger().debug("Rename fallback: copying " + src + " to " + dest + ".");
                try {
                    copyFile(src, dest);
                    forceDelete(src);
                    return;
                } catch (IOException e) {
                    logger().warn("Rename fallback failed: " + e.getMessage());
                }
            }

            logger().warn("Renaming of " + src + " to " + dest + " failed, going to retry.");

            try {
                // An interruption only cuts this pause short, and the loop keeps retrying.
                Thread.sleep(retryDelay);
            } catch (InterruptedException ignore) {
            }

            if (retryDelay < 128) {
                retryDelay *= 2;
            }
        }

        // The message records whether each file exists and is writable at the moment of failure.
        throw new IOException("Could not rename '" + src + "' to '" + dest + "';" +
                "src.exists=" + src.exists() + ";dst.exists=" + dest.exists() +
                ";src.canWrite=" + src.canWrite() + ";dst.canWrite=" + dest.canWrite());
    }

    /**
     * Moves src to dest or, if dest exists, to the first free name made by appending a counter to
     * dest's absolute path. With dest /t/f already present, it tries /t/f0, /t/f1 and so on up to
     * numRetries - 1, and it returns false when none of them works.
     */
    public static boolean renameToAvailable(File src, File dest, int numRetries) {
        if (!dest.exists()) {
            // The result of this rename is returned, so false means the move did not happen.
            return src.renameTo(dest);
        }

        for (int i = 0; i < numRetries; i++) {
            // Existing names are skipped, and a failed rename onto a free name moves on to the
            // next number.
            File nextTry = new File(dest.getAbsolutePath() + i);
            if (!nextTry.exists()) {
                if (src.renameTo(nextTry)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Creates dir and any missing parents top down, through recursion. It throws an unchecked
     * IOException if the path or one of its ancestors is a plain file, or if mkdir fails.
     */
    public static void ensureDirectory(File dir) {
        try {
            if (dir == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
            }
            // An existing directory needs no work, which also ends the recursion at the first
            // existing ancestor.
            if (dir.isDirectory()) {
                return;
            }

            if (dir.isFile()) {
                throw new IOException("Could not create directory '" + dir.getAbsolutePath() + "' because there already exists a file with same name.");
            }

            File parent = dir.getParentFile();
            if (parent != null) {
                ensureDirectory(parent);
            }

            // mkdir returns false if the directory appeared in the meantime, so that case throws
            // here too.
            if (!dir.mkdir()) {
                throw new IOException("Could not create directory '" + dir.getAbsolutePath() + "'.");
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static boolean isEmptyDirectory(File f) {
        // list returns null for a non-directory or unreadable path, so a plain file also counts as
        // an empty directory.
        String[] children = f.list();
        return children == null || children.length == 0;
    }

    /**
     * @param dir The directory to get a name list for.
     * @return A collection of the names of all the children of <code>dir</code>, not including
     *         containing path information. Empty if no children exist.
     */
    public static Collection listNames(File dir) {
        // A null result, for a missing, unreadable or non-directory path, becomes an empty list,
        // so callers never get null.
        String[] names = dir.list();
        if (names == null)
            return Collections.emptyList();

        Collection result = new ArrayList(names.length);
        for (String name : names) {
            result.add(StringPool.get(name));
        }

        return result;
    }

    public static List listFiles(File dir) {
        return listChildren(dir);
    }

    /**
     * @param dir The directory to get a list of children paths for.
     * @return All of <code>dirs</code>s children, nonrecursively.
     */
    public static List listChildren(File dir) {
        // Each child is built from the directory's path as given, so the children of a relative
        // directory are relative too.
        return toFiles(dir, listNames(dir));
    }

    public static List listFilesRecursive(File dir, boolean includeDir) {
        // true lists the whole tree with no depth limit; false lists only the direct children,
        // because depth 1 doesn't descend.
        return collectFiles(dir, includeDir ? Integer.MAX_VALUE : 1);
    }

    public static List listFilesToDepth(File dir, int depth) {
        return collectFiles(dir, depth);
    }

    /**
     * Lists the children in pre-order, each directory followed by its own contents, down to
     * maxDepth levels: 1 gives the direct children, 2 adds the grandchildren. maxDepth is expected
     * to be positive.
     */
    public static List collectFiles(File root, int maxDepth) {
        if (root == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        Diagnostics.check(maxDepth > 0);
        // The decremented value is the depth left for subdirectories. With 2, for example, each
        // child directory is collected with 1, which lists only its own children.
        maxDepth--;

        Collection childrenNames = listNames(root);
        List pathBuffer = new ArrayList(childrenNames.size());
        for (String name : (Collection<String>) childrenNames) {
            File child = new File(root.getPath(), name);
            pathBuffer.add(child);
            // Directories are added as entries themselves and then followed, including links to
            // directories, because isDirectory follows links.
            if (child.isDirectory() && maxDepth > 0) {
                pathBuffer.addAll(collectFiles(child, maxDepth));
            }
        }
        if (pathBuffer == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }

        return pathBuffer;
    }

    public static boolean isSameFile(File a, File b, Logger3 logger) {
        try {
            // Compares canonical forms, which resolve . and .. and, where the platform supports
            // it, links. An I/O failure is logged with both paths and gives false.
            return a.getAbsoluteFile().getCanonicalFile().equals(b.getAbsoluteFile().getCanonicalFile());
        } catch (IOException e) {
            logger.warn(e.getMessage() + "\n" + "file1=" + a + "\n" + "file2=" + b, e);
            return false;
        }
    }

    public static File canonicalize(File file, Logger3 logger) {
        try {
            File canon = file.getAbsoluteFile().getCanonicalFile();
            // The canonical form is returned only when File.equals accepts it and it differs from
            // the input at most in letter case. For a relative path, or one that resolves through
            // a link, the input is returned unchanged.
            if (file.equals(canon) && canon.getPath().equalsIgnoreCase(file.getPath())) {
                return canon;
            } else {
                return file;
            }
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
            return file;
        }
    }

    /**
     * Unlike isSameFile, both files must be absolute, and I/O errors give false without logging.
     */
    public static boolean isSameCanonicalFile(File a, File b) {
        if (a == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (b == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        Diagnostics.check(a.isAbsolute());
        Diagnostics.check(b.isAbsolute());

        try {
            return a.getCanonicalFile().equals(b.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true when a file in the list is the entry called name in its own parent directory,
     * compared canonically; for example, [/d/a, /d/b] with b gives true. The sibling is recomputed
     * only when the parent changes from the previous file, so sorting files by directory saves
     * work.
     */
    public static boolean containsNamedSibling(List files, String name) {
        File lastParent = null;
        File sibling = null;
        for (File file : (List<File>) files) {
            File parent = file.getParentFile();
            if (!parent.equals(lastParent)) {
                try {
                    sibling = new File(parent, name).getCanonicalFile();
                    lastParent = parent;
                } catch (IOException e) {
                    // If the sibling can't be canonicalised, this file is skipped and lastParent
                    // is not updated, so the next file with the same parent tries again.
                    continue;
                }
            }

            try {
                if (file.getCanonicalFile().equals(sibling)) {
                    return true;
                }
            } catch (IOException e) {
            }
        }
        return false;
    }

    public static byte[] digest(InputSource source) throws IOException, NoSuchAlgorithmException {
        // The standard JDK providers map the algorithm name SHA to SHA-1.
        return digest(source, "SHA");
    }

    /**
     * Feeds the source's bytes to the digest in 64 KB chunks and closes the stream. An empty
     * source returns a zero-length array instead of the digest of no bytes.
     */
    public static byte[] digest(InputSource source, String algorithm) throws IOException, NoSuchAlgorithmException {
        MessageDigest digester = MessageDigest.getInstance(algorithm);
        InputStream in = source.openStream();
        try {
            byte[] buffer = new byte[64 * 1024];
            int read = in.read(buffer);
            boolean touched = false;
            while (read > 0) {
                digester.update(buffer, 0, read);
                if (read > 0) {
                    touched = true;
                }
                read = in.read(buffer);
            }
            return touched ? digester.digest() : (new byte[0]);
        } finally {
            in.close();
        }
    }

    public static boolean streamsEqual(InputStream streamA, InputStream streamB) throws IOException {
        // The streams are not closed here. They are equal only if every byte matches and both end
        // together; when one ends first, its -1 meets a byte from the other and the result is
        // false.
        BufferedInputStream bufStreamA = new BufferedInputStream(streamA);
        BufferedInputStream bufStreamB = new BufferedInputStream(streamB);
        int byteA;
        do {
            byteA = bufStreamA.read();
            if (byteA != bufStreamB.read())
                return false;
        } while (byteA != -1);
        return true;
    }

    /**
     * Null is ignored and any close failure is swallowed.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream == null) {
            return;
        }

        try {
            stream.close();
        } catch (IOException e) {
        }
    }

    /**
     * Writes the byte order mark for UTF-16LE, UTF-16BE or UTF-8, and nothing for any other name,
     * including plain UTF-16.
     */
    public static void writeBom(String encoding, OutputStream stream) throws IOException {
        // Compares by value, ignoring case, as charset names are case-insensitive.
        if ("UTF-16LE".equalsIgnoreCase(encoding)) {
            stream.write(255);
            stream.write(254);
        } else if ("UTF-16BE".equalsIgnoreCase(encoding)) {
            stream.write(254);
            stream.write(255);
        } else if ("UTF-8".equalsIgnoreCase(encoding)) {
            stream.write(239);
            stream.write(187);
            stream.write(191);
        }
    }

    public static boolean isAbsolutePath(File path) {
        if (path == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (path.isAbsolute()) {
            return true;
        }

        String pathString = path.getPath();
        // Besides File.isAbsolute, on Windows a bare drive spec counts as absolute: exactly two
        // characters, an ASCII letter in either case followed by a colon, such as C: or d:.
        return Platform2.isWindows() && pathString.length() == 2 && MathUtil.inRange(65L, Character.toUpperCase(pathString.charAt(0)), 90L) && pathString.charAt(1) == 58;
    }

    /**
     * Walks upward and returns the first path that is an existing directory, or null. A relative
     * path stops after its first component, because getParentFile then returns null.
     */
    public static File nearestDirectory(File file) {
        while (file != null) {
            if (file.isDirectory()) {
                return file;
            }

            file = file.getParentFile();
        }

        return null;
    }

    /**
     * Finds the deepest directory that contains both files by comparing their normalised paths,
     * and returns it only if it exists as a directory; otherwise it returns null.
     */
    public static File commonDirectory(File a, File b) {
        if (a == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (b == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        String normalizedA = PathUtils.normalize(a, false);
        String normalizedB = PathUtils.normalize(b, false);

        // Longest common prefix, cut back to whole path components; for example /a/bc and /a/bd
        // give /a/, which is then checked as a directory.
        int i = 0;
        while (i < Math.min(normalizedA.length(), normalizedB.length()) && normalizedA.charAt(i) == normalizedB.charAt(i)) {
            i++;
        }

        // If the match stops inside a path component of either path, i moves back to just after
        // the last slash before that point.
        if (!(i == normalizedA.length() || normalizedA.charAt(i) == '/') || !(i == normalizedB.length() || normalizedB.charAt(i) == '/')) {
            i = normalizedA.lastIndexOf('/', i - 1) + 1;
        }
        String commonDir = normalizedA.substring(0, i);
        if (!commonDir.endsWith("/")) {
            commonDir += "/";
        }

        // The prefix is made absolute and normalised again, and it must still be a prefix of both
        // paths; otherwise the result is null.
        File file = new File(commonDir).getAbsoluteFile();
        String normalizedFile = PathUtils.normalize(file, false);
        if (normalizedA.startsWith(normalizedFile) && normalizedB.startsWith(normalizedFile)) {
            if (!file.isDirectory()) {
                file = null;
            }
        } else {
            file = null;
        }

        return file;
    }

    /**
     * Builds the File objects in the order of names, joining each name to dir's path.
     */
    private static List toFiles(File dir, Collection names) {
        List pathBuffer;
        pathBuffer = new ArrayList(names.size());
        for (String name : (Collection<String>) names) {
            File child = new File(dir.getPath(), name);
            pathBuffer.add(child);
        }
        return pathBuffer;
    }

    private static Logger3 logger() {
        return LoggerFactory3.getLogger("q.file.utils");
    }

    /**
     * The cast targets the generic type T, which the compiler infers as an unchecked exception at
     * call sites, so a checked exception escapes without being declared. Callers write throw
     * sneakyThrow(e), although the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e)
            throws T {
        throw (T) e;
    }
}
