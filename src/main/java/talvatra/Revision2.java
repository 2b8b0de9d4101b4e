package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * A peg revision: HEAD or a revision number, as written after '@' at the end of a path or URL.
 */
public final class Revision2 {
    public static final Revision2 HEAD = new Revision2(null);

    @Nullable
    private final Long number;

    private Revision2(@Nullable Long number) {
        this.number = number;
    }

    @Nullable
    public static Revision2 of(@Nullable Long number) {
        return number != null ? new Revision2(number) : null;
    }

    /**
     * The peg revision at the end of text, null when there is none or it is no revision.
     */
    @Nullable
    public static Revision2 parseRevision(@NotNull String text) {
        final int at = pegIndex(text);
        if (at < 0) {
            return null;
        }
        final SVNRevision revision = SVNRevision.parse(text.substring(at + 1));
        if (revision == SVNRevision.HEAD) {
            return HEAD;
        }
        return revision.getNumber() >= 0 ? new Revision2(Long.valueOf(revision.getNumber())) : null;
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
    public static String withRevision(@NotNull String path, @Nullable Revision2 revision) {
        return revision != null ? path + "@" + revision : path;
    }

    /**
     * The revision number; null for HEAD, and defaultValue when there is no revision.
     */
    @Nullable
    public static Long valueOrDefault(@Nullable Revision2 revision, @Nullable Long defaultValue) {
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
        return obj instanceof Revision2 && CompareUtils.equal(number, ((Revision2) obj).number);
    }

    public String toString() {
        return number != null ? number.toString() : "HEAD";
    }
}
