/*
 * Pairs an absolute path with a comparable form used for ancestry and equality tests; the
 * comparable form is lower-cased on Windows, and elsewhere only where java.io.File equality
 * ignores case. Instances come from the static factories and parent or child navigation. Path text
 * is expected to end in a slash, which getTrimmedPath, toFile and relativeTo strip. Comparison
 * goes through getComparable or isAncestorOf, since equals and hashCode are not supported.
 */
package talvatra;

import java.io.File;

public final class WorkingFile {

    public static WorkingFile create(NormalizedPath path, NormalizedPath comparablePath) {
        return new WorkingFile(path, comparablePath);
    }

    /**
     * Only absolute files are accepted; a relative one fails with AssertionFailure.
     */
    public static WorkingFile fromFile(File file) {
        String pathString = toAbsoluteString(file);
        if (pathString == null) {
            throw new AssertionFailure("Path is not absolute: '" + file.getPath() + "'.");
        }
        return fromString(pathString);
    }

    private static String toAbsoluteString(File file) {
        if (file.isAbsolute()) {
            return file.getAbsolutePath();
        }

        if (Platform2.isWindows()) {
            String path = file.getPath();
            // A bare drive such as C: is not absolute but C:\ is, so the backslash is added to
            // name the drive root.
            if (path.endsWith(":") && new File(path + "\\").isAbsolute()) {
                return path + "\\";
            }
        }

        return null;
    }

    public static WorkingFile of(File file) {
        return fromFile(file);
    }

    public static WorkingFile of(String pathString) {
        return fromString(pathString);
    }

    public static WorkingFile fromString(String pathString) {
        String comparablePathString = pathString.toLowerCase();
        // java.io.File equality follows the platform's case rules, so telling the two apart means
        // case matters.
        if (!Platform2.isWindows() && !new File(comparablePathString).equals(new File(pathString))) {
            // case-sensitive file system: keep the original case
            comparablePathString = pathString;
        }
        return new WorkingFile(NormalizedPath.of(pathString), NormalizedPath.of(comparablePathString));
    }

    /**
     * An empty name returns the same instance; otherwise name is appended to the path text
     * directly, so the path must already end with a separator.
     */
    public static WorkingFile child(WorkingFile path, String name) {
        if ("".equals(name)) {
            return path;
        }
        Diagnostics.check(!name.startsWith("/") || name.startsWith("\\"));
        return fromString(NormalizedPath.of(path.path.getPath() + name).getPath());
    }

    /**
     * Repeatedly replaces the longer of the two display paths with its parent until they are
     * equal. Example: /a/b/c/ and /a/d/ step to /a/b/ and /a/d/, then /a/b/ and /a/, then /a/ and
     * /a/. Display paths are compared, so case differences count.
     */
    public static WorkingFile commonAncestor(WorkingFile path1, WorkingFile path2) {
        NormalizedPath commonPathCandidate = path1.path;
        NormalizedPath path2Candidate = path2.path;

        while (!commonPathCandidate.equals(path2Candidate)) {
            if (commonPathCandidate.getPath().length() > path2Candidate.getPath().length()) {
                commonPathCandidate = parentOf(commonPathCandidate);
            } else {
                path2Candidate = parentOf(path2Candidate);
            }
        }
        return fromString(commonPathCandidate.getPath());
    }

    private final NormalizedPath path;
    private final NormalizedPath comparablePath;

    private WorkingFile(NormalizedPath path, NormalizedPath comparablePath) {
        if (path == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (comparablePath == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.path = path;
        this.comparablePath = comparablePath;
    }

    /**
     * Always fails: instances are not meant for equals or hash-based collections, and callers
     * compare getComparable values instead.
     */
    @Override
    public boolean equals(Object o) {
        Diagnostics.check(o instanceof WorkingFile);
        throw new AssertionFailure();
    }

    @Override
    public int hashCode() {
        throw new AssertionFailure();
    }

    @Override
    public String toString() {
        return path + (!path.equals(comparablePath) ? "(" + comparablePath + ")" : "");
    }

    public String getPathString() {
        return path.getPath();
    }

    public String getName() {
        return baseNameOf(path);
    }

    public String getComparablePathString() {
        return comparablePath.getPath();
    }

    public String getComparableName() {
        return baseNameOf(comparablePath);
    }

    /**
     * Drops the last character, the trailing slash, e.g. /home/u/ gives /home/u.
     */
    public String getTrimmedPath() {
        final String path = this.path.getPath();
        return path.substring(0, path.length() - 1);
    }


    public NormalizedPath getPath() {
        return path;
    }

    public String getAbsolutePath() {
        return path.getPath();
    }

    public NormalizedPath getComparable() {
        return comparablePath;
    }

    /**
     * null when either path is EMPTY; the identity checks rely on parentOf returning the shared
     * EMPTY constant.
     */
    public WorkingFile getParent() {
        if (comparablePath != NormalizedPath.EMPTY && path != NormalizedPath.EMPTY) {
            return new WorkingFile(parentOf(path), parentOf(comparablePath));
        } else {
            return null;
        }
    }

    /**
     * Example: /home/u/ becomes File /home/u, while a volume root such as C:/ or / trims to text
     * without a slash and keeps its full form.
     */
    public File toFile() {
        String trimmedPath = getTrimmedPath();
        if (trimmedPath.indexOf("/") < 0) {
            // it is root of volume, and we'll keep trailing slash.
            return new File(path.getPath());
        } else {
            return new File(trimmedPath);
        }
    }

    public File getFile() {
        return toFile();
    }

    public File getLocalFile() {
        return toFile();
    }

    public boolean covers(WorkingFile path, boolean includeSelf) {
        return isAncestorOf(path, includeSelf);
    }

    /**
     * Uses the comparable forms, so case is ignored wherever those were lower-cased.
     */
    public boolean isAncestorOf(WorkingFile path, boolean includeSelf) {
        return comparablePath.isPrefixOf(path.comparablePath, includeSelf);
    }

    /**
     * Plain prefix test on the display paths: null outside rootPath, empty for rootPath itself,
     * otherwise the remainder without its trailing slash, e.g. root /a/ and path /a/b/c/ give b/c.
     */
    public String relativeTo(WorkingFile rootPath) {
        String rootPathString = rootPath.path.getPath();
        String targetPathString = path.getPath();
        if (!targetPathString.startsWith(rootPathString)) {
            return null;
        }

        String relative = targetPathString.substring(rootPathString.length());
        if (relative.length() == 0) {
            return "";
        }
        return relative.substring(0, relative.length() - 1);
    }


    /**
     * Strips trailing slashes, then keeps the text up to and including the last slash:
     * /home/u/dir/ gives /home/u/. Text without a slash, or the root /, yields EMPTY; EMPTY itself
     * yields null.
     */
    private static NormalizedPath parentOf(NormalizedPath path) {
        if (NormalizedPath.EMPTY == path) {
            return null;
        }
        String text = path.getPath();
        while (text.endsWith("/")) {
            text = text.substring(0, text.length() - 1);
        }
        int pos = text.lastIndexOf('/', text.length());
        if (pos < 0) {
            return NormalizedPath.EMPTY;
        }
        String parent = path.getPath().substring(0, pos + 1);
        if (parent.length() == 0) {
            return NormalizedPath.EMPTY;
        }
        return NormalizedPath.of(parent);
    }

    /**
     * Strips trailing slashes and returns the text after the last slash, e.g. dir for
     * /home/u/dir/.
     */
    private static String baseNameOf(NormalizedPath path) {
        String text = path.getPath();
        while (text.endsWith("/")) {
            text = text.substring(0, text.length() - 1);
        }
        int pos = text.lastIndexOf('/', text.length());
        if (pos < 0) {
            return text;
        }

        return text.substring(pos + 1);
    }

}
