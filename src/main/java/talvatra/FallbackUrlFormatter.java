/*
 * Formats a repository URL as its path relative to a fixed base URL. URLs that are not relative to
 * that base go to another formatter.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class FallbackUrlFormatter implements RepositoryUrlFormatter {
    private final RepositoryUrl url;
    private final RepositoryUrlFormatter fallback;

    public FallbackUrlFormatter(RepositoryUrl url, RepositoryUrlFormatter fallback) {
        this.url = url;
        this.fallback = fallback;
    }

    public String format(@NotNull RepositoryUrl url) {
        // A null path means the URL lies outside the base, so the fallback formatter handles it.
        RepoPath path = url.getRelativePath(this.url);
        if (path == null)
            return fallback.format(url);
        return path.asString();
    }

    public String format(@NotNull RepositoryUrl url, Long revision) {
        // When a revision is given, it is appended as "@revision" to either form.
        return RepositoryLabels.appendRevision(format(url), revision);
    }
}
