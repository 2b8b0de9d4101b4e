/*
 * Immutable chain of log positions: a fixed root URL and revision, plus anchor, start and end
 * URLs. Each URL must be an ancestor of the one before it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class LogAnchors {
    private final FixedUrlRevision root;
    private final RepositoryUrl anchor;
    private final RepositoryUrl start;
    private final RepositoryUrl end;

    public LogAnchors(@NotNull FixedUrlRevision root, @NotNull RepositoryUrl anchor, @NotNull RepositoryUrl start, @NotNull RepositoryUrl end) {
        // each URL falls back to the previous one unless it is an ancestor of it
        if (!anchor.isAncestorOf(root.getUrl()))
            anchor = root.getUrl();
        // Each check compares against the value already replaced, so fallbacks cascade: a rejected
        // anchor makes start compare against the root URL.
        if (!start.isAncestorOf(anchor))
            start = anchor;
        if (!end.isAncestorOf(start))
            end = start;

        this.root = root;
        this.anchor = anchor;
        this.start = start;
        this.end = end;
    }

    public FixedUrlRevision getRoot() {
        return root;
    }

    public RepositoryUrl getAnchor() {
        return anchor;
    }

    public RepositoryUrl getStart() {
        return start;
    }

    public RepositoryUrl getEnd() {
        return end;
    }
}
