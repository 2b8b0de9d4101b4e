/*
 * A directory queued for scanning, with its requested-path tree.
 */
package talvatra;

class PendingDirectory {
    final RepoPath path;
    final PathDepthSet tree;

    PendingDirectory(final RepoPath path, final PathDepthSet tree) {
        this.path = path;
        this.tree = tree;
    }
}
