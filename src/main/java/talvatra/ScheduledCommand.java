/*
 * Describes one scheduled operation on a source path revision, with an optional target path, an
 * optional copy source URL and move and merge flags. The shorter factories fill the unset parts
 * with null and false. Only the source is required, and the private constructor rejects a null
 * source.
 */
package talvatra;

public class ScheduledCommand {
    private final PathRevision source;
    private final RepoPath targetPath;
    private final RepositoryUrl copySourceUrl;
    private final boolean deleteCopySource;
    private final boolean merge;

    public static ScheduledCommand of(PathRevision sourceRevision) {
        return new ScheduledCommand(sourceRevision, null, null, false, false);
    }

    public static ScheduledCommand of(PathRevision sourceRevision, RepoPath repoPath) {
        return new ScheduledCommand(sourceRevision, repoPath, null, false, false);
    }

    /**
     * The move argument is stored as deleteCopySource, so a move is represented as a copy whose
     * source is deleted.
     */
    public static ScheduledCommand of(PathRevision sourceRevision, RepoPath repoPath, RepositoryUrl repositoryUrl, boolean move, boolean merging) {
        return new ScheduledCommand(sourceRevision, repoPath, repositoryUrl, move, merging);
    }

    private ScheduledCommand(PathRevision sourceRevision, RepoPath repoPath, RepositoryUrl repositoryUrl, boolean move, boolean merging) {
        if (sourceRevision == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        source = sourceRevision;
        // The target path and copy source may be null when the shorter factories are used, so
        // callers must check them before use.
        targetPath = repoPath;
        copySourceUrl = repositoryUrl;
        deleteCopySource = move;
        merge = merging;
    }

    public PathRevision getSource() {
        return source;
    }

    public RepoPath getTargetPath() {
        return targetPath;
    }

    public RepositoryUrl getCopySourceUrl() {
        return copySourceUrl;
    }

    public boolean isDeleteCopySource() {
        return deleteCopySource;
    }

    public boolean isMerge() {
        return merge;
    }
}
