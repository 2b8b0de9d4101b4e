/*
 * Formats a repository URL as its decoded string, with an optional "@revision" suffix. One shared
 * instance is exposed under three names.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RepositoryLabels implements RepositoryUrlFormatter {
    public static String appendRevision(String label, Long revision) {
        // Example: label "trunk" with revision 42 gives "trunk@42". A null revision leaves the
        // label unchanged.
        if (revision == null)
            return label;
        return label + "@" + revision;
    }

    public static final RepositoryLabels INSTANCE = new RepositoryLabels();
    public static final RepositoryLabels DEFAULT = INSTANCE;
    public static final RepositoryLabels PLAIN = INSTANCE;

    private RepositoryLabels() {
    }

    public String format(@NotNull RepositoryUrl url) {
        return url.getDecodedUrl();
    }

    public String format(@NotNull RepositoryUrl url, Long revision) {
        return appendRevision(format(url), revision);
    }
}
