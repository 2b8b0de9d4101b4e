package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * A peg revision: HEAD or a revision number, as written after '@' at the end of a path or URL.
 */
public final class PegRevision {
    /**
     * HEAD is told apart from numbered revisions by its null number, in equals, hashCode and
     * toString.
     */
    public static final PegRevision HEAD = new PegRevision(null);

    @Nullable
    private final Long number;

    private PegRevision(@Nullable Long number) {
        this.number = number;
    }

    @Nullable
    public static PegRevision of(@Nullable Long number) {
        // A null number gives null, not HEAD.
        return number != null ? new PegRevision(number) : null;
    }

    /**
     * The peg revision at the end of text, null when there is none or it is no revision.
     */
    @Nullable
    public static PegRevision parseRevision(@NotNull String text) {
        final int at = pegIndex(text);
        if (at < 0) {
            return null;
        }
        final SVNRevision revision = SVNRevision.parse(text.substring(at + 1));
        if (revision == SVNRevision.HEAD) {
            return HEAD;
        }
        // Suffixes that do not parse to HEAD or a number of zero or more give null.
        return revision.getNumber() >= 0 ? new PegRevision(Long.valueOf(revision.getNumber())) : null;
    }

    /**
     * The text without its '@' suffix; an '@' before the last '/', as in user@host, stays.
     */
    @NotNull
    public static String stripRevision(@NotNull String text) {
        final int at = pegIndex(text);
        return at >= 0 ? text.substring(0, at) : text;
    }

    @NotNull
    public static String withRevision(@NotNull String path, @Nullable PegRevision revision) {
        return revision != null ? path + "@" + revision : path;
    }

    /**
     * The revision number; null for HEAD, and defaultValue when there is no revision.
     */
    @Nullable
    public static Long valueOrDefault(@Nullable PegRevision revision, @Nullable Long defaultValue) {
        return revision != null ? revision.number : defaultValue;
    }

    private static int pegIndex(String text) {
        final int at = text.lastIndexOf('@');
        // In a URL with no path after its host, the first '@' is that of user@host.
        final int host = text.indexOf("://");
        if (host >= 0 && text.indexOf('/', host + 3) < 0 && text.indexOf('@', host) == at) {
            return -1;
        }
        return at > text.lastIndexOf('/') ? at : -1;
    }

    public int hashCode() {
        return number != null ? number.hashCode() : -1;
    }

    public boolean equals(Object obj) {
        return obj instanceof PegRevision && CompareUtils.equal(number, ((PegRevision) obj).number);
    }

    public String toString() {
        return number != null ? number.toString() : "HEAD";
    }
}
