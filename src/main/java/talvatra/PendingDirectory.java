package talvatra;

/**
 * A directory waiting to be scanned, as a path relative to the scan root together with its change
 * tree.
 */
class PendingDirectory {
    final RepoPath path;
    final ChangeSet4 tree;

    PendingDirectory(final RepoPath path, final ChangeSet4 tree) {
        this.path = path;
        this.tree = tree;
    }
}
