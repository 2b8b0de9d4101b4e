/*
 * In-memory directory node that holds a status entry, its files and its child directories, plus a
 * parent link used to find the owning change set. Children are added with addChild, which requires
 * each child's location to sit directly under this one. prune then removes empty branches
 * bottom-up and sorts the remaining children by display name. getFiles and getChildren return
 * read-only views of the lists.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class VirtualDirectory implements FolderNode {
  private final List children = new ArrayList();
  private final List files = new ArrayList();
  private final VirtualDirectory parent;

  private DirectoryNodeStatus node;
  private boolean included;
  private boolean dirty;

  protected VirtualDirectory(DirectoryNodeStatus node, VirtualDirectory parent) {
    this.parent = parent;
    this.node = node;
  }

  public final List getFiles() {
    return files != null ? Collections.unmodifiableList(files) : Collections.emptyList();
  }

  public final List getChildren() {
    return Collections.unmodifiableList(children);
  }

  public final RepoPath getPath() {
    return node.getNode().getPath();
  }

  public RepositoryLocation getNodeLocation() {
    return node.getNode();
  }

  public final List collectFiles(@NotNull List out) {
    out.addAll(files);
    for (Object child : children) {
      final VirtualDirectory directory = (VirtualDirectory)child;
      directory.collectFiles(out);
    }
    return out;
  }

  public final DirectoryNodeStatus getIncludedNode() {
    // Returns null until setIncluded(true) is called; VirtualPathRenderer treats null as a virtual
    // directory.
    return !included ? null : node;
  }

  public final DirectoryNodeStatus getNode() {
    return node;
  }

  public String getDisplayName() {
    return node.getName();
  }

  public StatusIndexEntry getTarget() {
    // Resolved through the chain of parents.
    return parent.getTarget();
  }

  @Override
  public String toString() {
    return "virtualDirectory: " + node.getNode() + " " + files.size() + " files";
  }

  public final void setNode(@NotNull DirectoryNodeStatus node) {
    this.node = node;
  }

  /**
   * Replaces the current contents and sorts them with StatusNameComparator, so the set's own order
   * is not kept.
   */
  public final void setFiles(@NotNull Set files) {
    this.files.clear();
    this.files.addAll(files);
    Collections.sort(this.files, StatusNameComparator.getInstance());
  }

  public final void setIncluded(boolean included) {
    this.included = included;
  }

  /**
   * Returns true when the caller should remove this directory: it has no files, is not included,
   * and has no children left after they are pruned. dirty is set only on directories that stay, so
   * an included directory with no files stays and becomes dirty.
   */
  public final boolean prune() {
    dirty = false;

    final Iterator childrenIt = children.iterator();
    while (childrenIt.hasNext()) {
      final VirtualDirectory child = (VirtualDirectory)childrenIt.next();
      if (child.prune()) {
        childrenIt.remove();
      }
    }

    if (files.isEmpty() && !included && children.isEmpty()) {
      return true;
    } else {
      dirty = true;
      Collections.sort(children, new VirtualDirectoryNameKey(this));
      return false;
    }
  }

  public final VirtualDirectory addChild(@NotNull DirectoryNodeStatus child) {
    // The child's parent location must equal this node's location.
    Diagnostics.check(getNodeLocation().equals(child.getNode().getParent(false)));

    final VirtualDirectory directory = new VirtualDirectory(child, this);
    this.children.add(directory);
    return directory;
  }

  public boolean isDirty() {
    return dirty;
  }
}
