package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory of a comparison tree: its path below the compared root, the change node set on it,
 * its subdirectories and its files.
 */
class CompareDirectoryNode implements FolderTreeNode, TreeEntry {
  private final CompareDirectoryNode parent;
  private final RepoPath path;
  private final List subdirectories = new ArrayList();
  private final List files = new ArrayList();
  /**
   * The change node set on this directory; null until it is set.
   */
  private Object node;

  @NotNull
  public static CompareDirectoryNode create() {
    // The root has no parent and the root path.
    return new CompareDirectoryNode(null, RepoPath.ROOT);
  }

  @NotNull
  public static CompareDirectoryNode of(@NotNull CompareDirectoryNode parent, @NotNull RepoPath path) {
    // The new directory is added to the parent's subdirectories here, so calling this twice for
    // one path adds it twice.
    final CompareDirectoryNode directory = new CompareDirectoryNode(parent, path);
    parent.subdirectories.add(directory);
    return directory;
  }

  private CompareDirectoryNode(@Nullable CompareDirectoryNode parent, @NotNull RepoPath path) {
    this.parent = parent;
    this.path = path;
  }

  void addFile(@NotNull CompareFileNode file) {
    files.add(file);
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

  /**
   * Children are only the files; subdirectories come from getSubdirectories.
   */
  public List getChildren() {
    return files;
  }

  /**
   * The live lists are returned, so changes made by callers change the tree.
   */
  public List getFiles() {
    return files;
  }

  public List getSubdirectories() {
    return subdirectories;
  }

  public String toString() {
    return "Directory " + path;
  }
}
