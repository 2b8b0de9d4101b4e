package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable path of '/'-separated segments, inside a repository or below a working copy root.
 * Equality and hash use the segments alone; whether the text started with '/' is kept for
 * {@link #isAbsolute()} and {@link #getPath()}.
 */
public final class RepoPath {
    /**
     * All four names are one instance: no segments, absolute. parse("") gives a non-absolute path
     * that still equals them, since equality ignores the flag.
     */
    public static final RepoPath ROOT = new RepoPath(new String[0], true);
    public static final RepoPath EMPTY = ROOT;
    public static final RepoPath DEFAULT = ROOT;
    public static final RepoPath ANY = ROOT;

    private final String[] segments;
    private final boolean absolute;

    private RepoPath(String[] segments, boolean absolute) {
        this.segments = segments;
        this.absolute = absolute;
    }

    /**
     * Splits at '/', dropping empty segments, so "a//b/" gives the same path as "a/b".
     */
    @NotNull
    public static RepoPath parse(@NotNull String path) {
        final List list = new ArrayList();
        int start = 0;
        // Running up to start == length takes the text after the last '/'; "a//b/" gives "a" and
        // "b", and "" gives no segment.
        while (start <= path.length()) {
            int end = path.indexOf('/', start);
            if (end < 0) {
                end = path.length();
            }
            if (end > start) {
                list.add(path.substring(start, end));
            }
            start = end + 1;
        }
        // Only a leading '/' makes the path absolute; a trailing one goes with its empty segment.
        return new RepoPath((String[]) list.toArray(new String[list.size()]), path.startsWith("/"));
    }

    @NotNull
    public static RepoPath of(@NotNull String path) {
        return parse(path);
    }

    @NotNull
    public static RepoPath of(@NotNull RepoPath parent, @NotNull String child) {
        return join(parent, child);
    }

    @NotNull
    public static RepoPath fromString(@NotNull String path) {
        return parse(path);
    }

    @NotNull
    public static RepoPath fromPath(@NotNull String path) {
        return parse(path);
    }

    @NotNull
    public static RepoPath create(@NotNull String path) {
        return parse(path);
    }

    @NotNull
    public static RepoPath create(@NotNull RepoPath parent, @NotNull String name) {
        return join(parent, name);
    }

    /**
     * A path is valid unless it is null or holds a control character, which Subversion refuses.
     */
    public static boolean isValid(@Nullable String path) {
        if (path == null) {
            return false;
        }
        for (int i = 0; i < path.length(); i++) {
            final char c = path.charAt(i);
            // Rejects C0 controls and DEL; characters above 0x7f pass.
            if (c < 0x20 || c == 0x7f) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidPath(@Nullable String path) {
        return isValid(path);
    }

    /**
     * Valid and already in the form parsing gives back: no empty, "." or ".." segment and no
     * trailing '/'.
     */
    public static boolean isCanonical(@Nullable String path) {
        if (!isValid(path)) {
            return false;
        }
        final RepoPath parsed = parse(path);
        for (int i = 0; i < parsed.segments.length; i++) {
            if (".".equals(parsed.segments[i]) || "..".equals(parsed.segments[i])) {
                return false;
            }
        }
        // Comparing the rendered text rejects anything parsing changed: "a//b" renders as "a/b"
        // and "a/" as "a", so both fail, while "/" and "" pass.
        return parsed.getPath().equals(path);
    }

    public static boolean isSingleName(@Nullable String name) {
        // Rejects "", ".", ".." and any text holding '/'.
        return isValid(name) && name.length() > 0 && name.indexOf('/') < 0 && !".".equals(name) && !"..".equals(name);
    }

    @NotNull
    public static RepoPath join(@NotNull RepoPath parent, @NotNull RepoPath child) {
        // With an empty child the result is parent itself, with parent's absolute flag.
        if (child.segments.length == 0) {
            return parent;
        }
        final String[] joined = new String[parent.segments.length + child.segments.length];
        System.arraycopy(parent.segments, 0, joined, 0, parent.segments.length);
        System.arraycopy(child.segments, 0, joined, parent.segments.length, child.segments.length);
        // The result takes parent's absolute flag and ignores a leading '/' on the child, so
        // joining "/a" and "/b" gives "/a/b".
        return new RepoPath(joined, parent.absolute);
    }

    @NotNull
    public static RepoPath join(@NotNull RepoPath parent, @NotNull String child) {
        return join(parent, parse(child));
    }

    @NotNull
    public static RepoPath append(@NotNull RepoPath parent, @NotNull String child) {
        return join(parent, child);
    }

    @NotNull
    public static RepoPath child(@NotNull RepoPath parent, @NotNull String name) {
        return join(parent, name);
    }

    @NotNull
    public static RepoPath resolve(@NotNull RepoPath base, @NotNull RepoPath path) {
        return join(base, path);
    }

    @NotNull
    public static RepoPath resolve(@NotNull RepoPath base, @NotNull String path) {
        return join(base, path);
    }

    @Nullable
    public static RepoPath relativeTo(@NotNull RepoPath base, @NotNull RepoPath path) {
        return path.relativeTo(base);
    }

    /**
     * The path of file below root, or null when file does not lie at or below root.
     */
    @Nullable
    public static RepoPath relativize(@NotNull File root, @NotNull File file) {
        final List names = new ArrayList();
        final File rootFile = root.getAbsoluteFile();
        // File.equals compares path names, so root and file must be spelled alike; links and '..'
        // are not resolved.
        for (File f = file.getAbsoluteFile(); f != null; f = f.getParentFile()) {
            if (f.equals(rootFile)) {
                Collections.reverse(names);
                // A file equal to root gives the empty, non-absolute path.
                return new RepoPath((String[]) names.toArray(new String[names.size()]), false);
            }
            // Names are collected leaf first, hence the reverse above.
            names.add(f.getName());
        }
        return null;
    }

    public boolean isValid() {
        // Checks the rendered text, which starts with '/' only when the path is absolute.
        return isValid(getPath());
    }

    public boolean isRoot() {
        return segments.length == 0;
    }

    public boolean isEmpty() {
        return segments.length == 0;
    }

    public boolean isAbsolute() {
        return absolute;
    }

    /**
     * The last segment, "" for the root.
     */
    @NotNull
    public String getName() {
        return segments.length == 0 ? "" : segments[segments.length - 1];
    }

    @Nullable
    public RepoPath getFirstSegment() {
        // Both single-segment results are relative, whatever this path is.
        return segments.length == 0 ? null : new RepoPath(new String[]{segments[0]}, false);
    }

    @Nullable
    public RepoPath getLastSegment() {
        return segments.length == 0 ? null : new RepoPath(new String[]{getName()}, false);
    }

    @NotNull
    public List getSegments() {
        // A read-only view keeps callers from changing the array this path holds.
        return Collections.unmodifiableList(Arrays.asList(segments));
    }

    /**
     * The parent, null for the root.
     */
    @Nullable
    public RepoPath getParent() {
        if (segments.length == 0) {
            return null;
        }
        final String[] parent = new String[segments.length - 1];
        System.arraycopy(segments, 0, parent, 0, parent.length);
        // The parent keeps this path's absolute flag.
        return new RepoPath(parent, absolute);
    }

    @Nullable
    public RepoPath getParentOrNull() {
        return getParent();
    }

    @Nullable
    public RepoPath getParentPath() {
        return getParent();
    }

    @Nullable
    public RepoPath getEnclosingPath() {
        return getParent();
    }

    @Nullable
    public RepoPath getBasePath() {
        return getParent();
    }

    /**
     * The folder that holds this path: its parent.
     */
    @Nullable
    public RepoPath getContainingFolder() {
        return getParent();
    }

    /**
     * The path as parsed: with a leading '/' when it was given one.
     */
    @NotNull
    public String getPath() {
        return absolute ? getPathString() : getRelativePath();
    }

    /**
     * The path with a leading '/', "/" for the root.
     */
    @NotNull
    public String getPathString() {
        return "/" + getRelativePath();
    }

    @NotNull
    public String getAbsolutePath() {
        return getPathString();
    }

    @NotNull
    public String toPathString() {
        return getPathString();
    }

    /**
     * Some aliases use getPathString and others getPath, so they differ for relative paths: for
     * "a/b", getValue gives "/a/b" and toText gives "a/b".
     */
    @NotNull
    public String getValue() {
        return getPathString();
    }

    @NotNull
    public String asString() {
        return getPathString();
    }

    @NotNull
    public String getDisplayPath() {
        return getPathString();
    }

    @NotNull
    public String getPattern() {
        return getPath();
    }

    @NotNull
    public String toText() {
        return getPath();
    }

    /**
     * The path without a leading '/', "" for the root.
     */
    @NotNull
    public String getRelativePath() {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                sb.append('/');
            }
            sb.append(segments[i]);
        }
        return sb.toString();
    }

    @NotNull
    public String toFilePath() {
        // Separators become the platform's, e.g. "a\b" for "/a/b" on Windows; the result never
        // starts with one.
        return getRelativePath().replace('/', File.separatorChar);
    }

    /**
     * This path below base, or null when it does not lie at or below base.
     */
    @Nullable
    public RepoPath relativeTo(@NotNull RepoPath base) {
        if (!base.isAncestorOrSame(this)) {
            return null;
        }
        // Never negative: isAncestorOrSame ensured base has no more segments. The result is
        // relative, and equal paths give the empty path.
        final String[] rest = new String[segments.length - base.segments.length];
        System.arraycopy(segments, base.segments.length, rest, 0, rest.length);
        return new RepoPath(rest, false);
    }

    @Nullable
    public RepoPath getRelativePath(@NotNull RepoPath base) {
        return relativeTo(base);
    }

    @Nullable
    public RepoPath rebase(@NotNull RepoPath base) {
        return relativeTo(base);
    }

    /**
     * A plain string prefix test of the path strings.
     */
    public boolean startsWith(@NotNull RepoPath prefix) {
        // Matches partial segments too: "/ab" starts with "/a". isAncestorOrSame compares whole
        // segments.
        return getPathString().startsWith(prefix.getPathString());
    }

    public boolean isAncestorOf(@NotNull RepoPath path) {
        // Strict: a path is not its own ancestor.
        return segments.length < path.segments.length && isAncestorOrSame(path);
    }

    public boolean isAncestorOrSame(@NotNull RepoPath path) {
        if (segments.length > path.segments.length) {
            return false;
        }
        // Compares segments only, so the absolute and relative forms of one path count as related.
        for (int i = 0; i < segments.length; i++) {
            if (!segments[i].equals(path.segments[i])) {
                return false;
            }
        }
        return true;
    }

    public boolean covers(@NotNull RepoPath path) {
        return isAncestorOrSame(path);
    }

    public boolean contains(@NotNull RepoPath path) {
        return isAncestorOrSame(path);
    }

    public boolean isUnder(@NotNull RepoPath parent) {
        return parent.isAncestorOrSame(this);
    }

    /**
     * The other path when it is an ancestor of or equal to this one, so a prefix this path has;
     * else null.
     */
    @Nullable
    public RepoPath commonPrefix(@NotNull RepoPath other) {
        // Returns other itself, keeping its absolute flag.
        return other.isAncestorOrSame(this) ? other : null;
    }

    /**
     * The deepest path that is an ancestor of or equal to both.
     */
    @NotNull
    public RepoPath getCommonPath(@NotNull RepoPath other) {
        int n = 0;
        while (n < segments.length && n < other.segments.length && segments[n].equals(other.segments[n])) {
            n++;
        }
        final String[] common = new String[n];
        System.arraycopy(segments, 0, common, 0, n);
        // Takes this path's flag: "/a/b/c" with "a/b/d" gives "/a/b"; with nothing shared the
        // result has no segments.
        return new RepoPath(common, absolute);
    }

    public int hashCode() {
        // Hash and equality both use the segments alone, so "a/b" and "/a/b" are equal and hash
        // alike.
        return Arrays.hashCode(segments);
    }

    public boolean equals(Object obj) {
        return obj instanceof RepoPath && Arrays.equals(segments, ((RepoPath) obj).segments);
    }

    public String toString() {
        return getPath();
    }
}
