/*
 * A named reference to a repository URL, optionally with a tag/branch layout and a relative path.
 * It is used to decide whether another URL belongs to it. equals compares all four parts, while
 * hashCode uses only the name and URL.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionRef {

    private final String name;
    private final RepositoryUrl url;
    private final TagBranchLayout layout;
    private final RepoPath path;

    /**
     * When a layout is given, its root must be an ancestor of the URL; Diagnostics.check tests
     * this before any field is set.
     */
    public RevisionRef(final String name, @NotNull final RepositoryUrl url, @Nullable final TagBranchLayout layout, final RepoPath location) {
        if (layout != null) {
            Diagnostics.check(layout.getRoot().isAncestorOf(url));
        }

        this.name = name;
        this.url = url;
        this.layout = layout != null ? TagBranchLayout.copy(layout) : null;
        this.path = location;
    }

    @Override
    public String toString() {
        return name + " (" + url + ")";
    }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof RevisionRef)) {
            return false;
        }

        final RevisionRef ref = (RevisionRef)object;
        return CompareUtils.equal(name, ref.name) &&
                CompareUtils.equal(url, ref.url) &&
                TagBranchLayout.isSameLayout(layout, ref.layout) &&
                CompareUtils.equal(path, ref.path);
    }

    /**
     * Hashes only name and URL, which equals also compares, so refs that are equal always hash
     * alike.
     */
    @Override
    public int hashCode() {
        int result;
        result = (name != null ? name.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same URL as getUrl.
     */
    public RepositoryUrl getRevision() {
        return url;
    }

    public RepositoryUrl getUrl() {
        return url;
    }

    public RepoPath getPath() {
        return path;
    }

    /**
     * Without a layout or a path, any URL under this ref's URL matches. Otherwise the layout's
     * matcher classifies the URL: no matcher means no match, and an unclassified URL falls back to
     * the ancestor test. In the remaining case, the classified relative path must lie within path.
     */
    public boolean matchesRevision(final RepositoryUrl revision) {
        if (layout == null || path == null) {
            return url.isAncestorOf(revision);
        }

        final LayoutPaths matcher = layout.getMatcher();
        if (matcher == null) {
            return false;
        }

        final LayoutLocation layoutInfo = matcher.classify(revision);
        if (layoutInfo == null) {
            return url.isAncestorOf(revision);
        }
        return path.contains(layoutInfo.getRelPath());
    }
}
