/*
 * Remembers one directory node and returns it from lookup only when the requested path equals that
 * node's path, counting hits and misses. setCurrent fills the slot, and a miss or clear empties
 * it. With debug checks on, a hit first verifies the cached node's parent chain against the tree
 * given to setTree.
 */
package talvatra;

/**
 * A cache holding the most recently looked up directory node.
 */
class DirectoryCache {
  private static final Logger3 LOG = LoggerFactory3.getLogger("sc.vcs.model");

  private TreeNodeReplacer tree;
  private DirectoryNode current;
  private long hits, misses;

  public void setTree(TreeNodeReplacer tree) {
    this.tree = tree;
  }

  public void setCurrent(DirectoryNode directory) {
    if (directory == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    current = directory;
  }

  public DirectoryNode lookup(RepoPath path) {
    if (path == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Stats are logged whenever the total lookup count is a multiple of 10000, which includes the
    // very first lookup.
    if (LOG.isDebugEnabled() && (hits + misses) % 10000 == 0) {
      LOG.debug("Cache hits: " + hits + ", fails: " + misses);
    }
    if (current != null && current.getPath().equals(path)) {
      if (ModelSource.debugChecks) {
        verifyChain(current);
      }
      hits++;
      return current;
    }
    misses++;
    current = null;
    return null;
  }

  public void clear() {
    current = null;
  }

  private void verifyChain(DirectoryNode dir) {
    DirectoryNode parent = dir.getParent();
    if (parent == null) {
      Diagnostics.check(tree.getNode() == dir);
      return;
    }
    verifyChain(parent);
    Diagnostics.check(parent.copySubdirectories().contains(dir));
  }

}
