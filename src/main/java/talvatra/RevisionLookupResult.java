/*
 * Holds the result of a PathMappingNode lookup: the path asked about, the path it maps to, and the
 * found revision, which is null when nothing matched.
 */
package talvatra;

final class RevisionLookupResult {

    private final RepoPath sourcePath;
    private final RepoPath targetPath;
    private final Long revision;

    public RevisionLookupResult(final RepoPath sourcePath, final RepoPath targetPath, final Long revision) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.revision = revision;
    }

    public RepoPath getSourcePath() {
        return sourcePath;
    }

    public RepoPath getTargetPath() {
        return targetPath;
    }

    public Long getRevision() {
        return revision;
    }

}
