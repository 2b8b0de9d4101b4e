package talvatra;

/**
 * Immutable. Only the path is required; every other field may be null or false.
 */
public class ScheduledCommand {
    private final PathRevision path;
    private final RepoPath revision;
    private final RepositoryUrl url;
    private final boolean flagOne;
    private final boolean flagTwo;

    /**
     * The short forms leave the URL null and both flags false.
     */
    public static ScheduledCommand of(PathRevision pathrevision) {
        return new ScheduledCommand(pathrevision, null, null, false, false);
    }

    public static ScheduledCommand of(PathRevision pathrevision, RepoPath repoPath) {
        return new ScheduledCommand(pathrevision, repoPath, null, false, false);
    }

    public static ScheduledCommand of(PathRevision pathrevision, RepoPath repoPath, RepositoryUrl repositoryUrl, boolean flag, boolean flag1) {
        return new ScheduledCommand(pathrevision, repoPath, repositoryUrl, flag, flag1);
    }

    private ScheduledCommand(PathRevision pathrevision, RepoPath repoPath, RepositoryUrl repositoryUrl, boolean flag, boolean flag1) {
        if (pathrevision == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        path = pathrevision;
        revision = repoPath;
        url = repositoryUrl;
        flagOne = flag;
        flagTwo = flag1;
    }

    public PathRevision getSource() {
        return path;
    }

    public RepoPath getTargetPath() {
        return revision;
    }

    public RepositoryUrl getCopySourceUrl() {
        return url;
    }

    public boolean isDeleteCopySource() {
        return flagOne;
    }

    public boolean isMerge() {
        return flagTwo;
    }
}
