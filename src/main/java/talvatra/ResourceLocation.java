package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a repository browser opens: the URL it is rooted at, the path to select below it and the
 * peg revision; a null revision means HEAD.
 */
public final class ResourceLocation {
    private final RepositoryUrl url;
    private final RepoPath path;
    private final Long revision;

    @NotNull
    public static ResourceLocation create(@NotNull RepositoryUrl url, @Nullable Long revision) {
        // Selects the URL itself, because ROOT is the path below it.
        return new ResourceLocation(url, RepoPath.ROOT, revision);
    }

    @NotNull
    public static ResourceLocation create(@NotNull RepositoryUrl url, @NotNull RepoPath path, @Nullable Long revision) {
        return new ResourceLocation(url, path, revision);
    }

    /**
     * Same as create(url, revision): the browser is rooted at the URL with RepoPath.ROOT selected.
     */
    @NotNull
    public static ResourceLocation of(@NotNull RepositoryUrl url, @Nullable Long revision) {
        return create(url, revision);
    }

    /**
     * No argument is checked for null; a null revision is kept and means HEAD.
     */
    private ResourceLocation(@NotNull RepositoryUrl url, @NotNull RepoPath path, @Nullable Long revision) {
        this.url = url;
        this.path = path;
        this.revision = revision;
    }

    @NotNull
    public RepositoryUrl getUrl() {
        return url;
    }

    /**
     * The path below the URL that is selected once the browser has loaded.
     */
    @NotNull
    public RepoPath getCredentials() {
        return path;
    }

    @Nullable
    public Long getRevision() {
        return revision;
    }
}
