package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A file of a comparison tree: its path below the compared root and the change node set on it.
 */
class CompareFileNode implements FileNode, TreeEntry {
  private final CompareDirectoryNode parent;
  private final RepoPath path;
  /**
   * The change node set on this file; null until it is set.
   */
  private Object node;

  @NotNull
  public static CompareFileNode of(@NotNull CompareDirectoryNode parent, @NotNull RepoPath path) {
    // The file is added to its parent as it is made; each call adds another entry, even for the
    // same path.
    final CompareFileNode file = new CompareFileNode(parent, path);
    parent.addFile(file);
    return file;
  }

  private CompareFileNode(@NotNull CompareDirectoryNode parent, @NotNull RepoPath path) {
    this.parent = parent;
    this.path = path;
  }

  public String getName() {
    return path.getName();
  }

  public String getLabel() {
    return getName();
  }

  public CompareDirectoryNode getParent() {
    return parent;
  }

  public RepoPath getPath() {
    return path;
  }

  public Object getNode() {
    return node;
  }

  public void setNode(Object node) {
    this.node = node;
  }

  public String toString() {
    return "File " + path;
  }
}
